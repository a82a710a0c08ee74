package listutil

import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.AdjustmentValue

object ListUtils {
    /** Every known adjustment, with the layer's value where it has one. */
    @JvmStatic
    fun asItems(adjusts: List<LayerAdjust>): List<AdjustmentValue> = LayerAdjust.NAMES.map { name ->
        AdjustmentValue(name, adjusts.lastOrNull { it.name == name }?.value ?: 0f)
    }
}

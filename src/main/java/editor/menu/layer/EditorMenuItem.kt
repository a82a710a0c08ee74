package editor.menu.layer

import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

/** A layer as the editor menus, the layer list and the preview see it. */
interface EditorMenuItem {
    val layerId: Int
    val title: String
    val transformInfo: LayerTransformInfo
    val isLocked: Boolean
    val isShow: Boolean
    val shadow: LayerShadow
    val outline: LayerOutline
    val adjusts: List<LayerAdjust>
    val wasReplaced: Boolean
    val isReplaceable: Boolean
    /**
     * Defaults to false; only implementations that override it are samples. transform defaults to
     * the same transformInfo object.
     */
    val isSample: Boolean
        get() = false

    /** The transform the transform sub-menu edits in place. */
    val transform: LayerTransformInfo
        get() = transformInfo
}

/*
 * Describes a text layer for the editor's layer menu, pairing its id and TextItem with transform,
 * lock, visibility, shadow, outline and adjust state; the defaults give an unlocked, visible layer
 * with no effects.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import androidx.annotation.Keep

import editor.menu.layer.EditorMenuItem

import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

@Keep
data class EditorMenuTextItem(
    override val layerId: Int,
    val textItem: TextItem,
    override val transformInfo: LayerTransformInfo = LayerTransformInfo(),
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val shadow: LayerShadow = LayerShadow.None,
    override val outline: LayerOutline = LayerOutline.None,
    override val adjusts: List<LayerAdjust> = emptyList()
) : EditorMenuItem {
    /**
     * The title is the layer's own text, so a copy with new text also gets a new title.
     */
    override val title: String
        get() = textItem.text
    /**
     * Text layers are fixed as neither replaced nor replaceable.
     */
    override val wasReplaced: Boolean
        get() = false
    override val isReplaceable: Boolean
        get() = false
}

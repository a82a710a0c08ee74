/*
 * Describes a background layer for the editor menu as an immutable Parcelable value: either a
 * color string or an image Uri, the layer fields required by EditorMenuItem, and an optional
 * generation style id.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.Keep

import com.facebook.appevents.TemplateHelpers

import kotlinx.parcelize.Parcelize

import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

import editor.menu.layer.EditorMenuItem

@Keep
@Parcelize
data class EditorMenuBackgroundItem(
    val color: String? = null,
    val uri: Uri? = null,
    override val title: String,
    override val layerId: Int,
    override val transformInfo: LayerTransformInfo = LayerTransformInfo(),
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val shadow: LayerShadow = LayerShadow.None,
    override val outline: LayerOutline = LayerOutline.None,
    val generationStyleId: String? = null
) : EditorMenuItem, Parcelable {
    /**
     * Always empty because adjusts is not a constructor property, so it is neither parcelled nor
     * changeable through copy.
     */
    override val adjusts: List<LayerAdjust>
        get() = emptyList()

    /**
     * Both replacement flags are constant false, whatever the color or uri.
     */
    override val wasReplaced: Boolean
        get() = false

    override val isReplaceable: Boolean
        get() = false

    /**
     * Worked out on each read by handing this item to TemplateHelpers.isBlankSample, so the value
     * is never stored or parcelled.
     */
    override val isSample: Boolean
        get() = TemplateHelpers.isBlankSample(this)
}

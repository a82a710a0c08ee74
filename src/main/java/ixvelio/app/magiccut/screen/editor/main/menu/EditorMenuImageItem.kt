package ixvelio.app.magiccut.screen.editor.main.menu

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import kotlinx.parcelize.Parcelize

/** An image layer; graphics (shapes) take a fill color. */
@Keep
@Parcelize
data class EditorMenuImageItem(
    val uri: Uri?,
    override val title: String,
    override val layerId: Int,
    override val transformInfo: LayerTransformInfo = LayerTransformInfo(),
    override val isLocked: Boolean = false,
    override val isShow: Boolean = true,
    override val shadow: LayerShadow = LayerShadow.None,
    override val outline: LayerOutline = LayerOutline.None,
    override val adjusts: List<LayerAdjust> = emptyList(),
    val color: String? = null,
    val isGraphic: Boolean = false,
    override val isSample: Boolean = false,
    val isAutoLightOn: Boolean = false,
    override val wasReplaced: Boolean = false,
    override val isReplaceable: Boolean = true,
) : EditorMenuItem, Parcelable

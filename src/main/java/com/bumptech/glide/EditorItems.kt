package com.bumptech.glide

import android.net.Uri
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

/**
 * hexColor drops alpha: 0x80FF0000 gives "#FF0000". copyItemMasked passes null for filters, reset
 * and uri, and returns the item itself for an unknown kind. Mask 3 keeps isLocked and isShow from
 * the item.
 */
object EditorItems {
    /** A color as "#RRGGBB", the form of the color palettes. */
    @JvmStatic
    fun hexColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /**
     * copyItem with the trailing arguments left out; a set bit i of mask drops argument i (isLocked is
     * bit 0) so that field is kept from the item.
     */
    @JvmStatic
    fun copyItemMasked(
        item: EditorMenuItem, isLocked: Boolean?, isShow: Boolean?, shadow: LayerShadow?,
        outline: LayerOutline?, transformInfo: LayerTransformInfo?, mask: Int,
    ): EditorMenuItem = copyItem(
        item,
        isLocked.takeIf { mask and 1 == 0 },
        isShow.takeIf { mask and 2 == 0 },
        shadow.takeIf { mask and 4 == 0 },
        outline.takeIf { mask and 8 == 0 },
        transformInfo.takeIf { mask and 16 == 0 },
        null, null, null,
    ) ?: item

    /**
     * Copy of the item with each non-null argument replacing its field: filters are the adjusts,
     * isResetPosition true drops rotation, scale, flips and position, uri is the new image.
     * Null for a kind of item it does not know.
     */
    @JvmStatic
    fun copyItem(
        item: EditorMenuItem, isLocked: Boolean?, isShow: Boolean?, shadow: LayerShadow?,
        outline: LayerOutline?, transformInfo: LayerTransformInfo?, filters: List<*>?,
        isResetPosition: Boolean?, uri: Uri?,
    ): EditorMenuItem? {
        // A given transformInfo is used first. A reset then keeps only imageWidth and aspectWidth,
        // and every other field takes its constructor default.
        val info = (transformInfo ?: item.transformInfo).let {
            if (isResetPosition == true) LayerTransformInfo(imageWidth = it.imageWidth, aspectWidth = it.aspectWidth) else it
        }
        // Null filters keep the item's adjusts. Elements that are not LayerAdjust are dropped, so
        // a list holding none of them clears the adjusts.
        val adjusts = filters?.filterIsInstance<LayerAdjust>() ?: item.adjusts
        // A background takes no adjusts. A new uri clears its color. An image item becomes
        // wasReplaced once any uri is given and stays so.
        return when (item) {
            is EditorMenuImageItem -> item.copy(
                uri = uri ?: item.uri, transformInfo = info, isLocked = isLocked ?: item.isLocked,
                isShow = isShow ?: item.isShow, shadow = shadow ?: item.shadow, outline = outline ?: item.outline,
                adjusts = adjusts, wasReplaced = item.wasReplaced || uri != null,
            )
            is EditorMenuTextItem -> item.copy(
                transformInfo = info, isLocked = isLocked ?: item.isLocked, isShow = isShow ?: item.isShow,
                shadow = shadow ?: item.shadow, outline = outline ?: item.outline, adjusts = adjusts,
            )
            is EditorMenuBackgroundItem -> item.copy(
                color = if (uri != null) null else item.color, uri = uri ?: item.uri, transformInfo = info,
                isLocked = isLocked ?: item.isLocked, isShow = isShow ?: item.isShow,
                shadow = shadow ?: item.shadow, outline = outline ?: item.outline,
            )
            else -> null
        }
    }
}

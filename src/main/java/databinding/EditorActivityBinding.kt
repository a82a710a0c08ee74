/*
 * Holds every view of the layer editor screen: the toolbar buttons, touch overlay, preview and its
 * thumbnail, and the menu layout with its four menus and four sub-menus. The constructor is
 * private, so instances come only from inflate, which inflates editor_activity with no parent, or
 * from bind on an existing root. bind passes each id to requireChild and feeds the results to the
 * constructor by position.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuLayout
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuMainView
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.EditorSubMenuOutlineView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.EditorSubMenuShadowView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.EditorSubMenuTransformView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.EditorSubMenuAdjustView
import ixvelio.app.magiccut.screen.editor.main.preview.EditorPreviewView

/** The layer editor's views; the preview is also the layout whose aspect ratio is set. */
class EditorActivityBinding private constructor(
    val root: View,
    val toolbar: View,
    val back: View,
    val undo: View,
    val redo: View,
    val save: View,
    val touchOverlay: View,
    val previewLayout: EditorPreviewView,
    val layerPreviewThumbnail: ImageView,
    val menuLayout: EditorMenuLayout,
    val menuMain: EditorMenuMainView,
    val menuBackground: EditorMenuBackgroundView,
    val menuImage: EditorMenuImageView,
    val menuText: EditorMenuTextView,
    val subMenuShadow: EditorSubMenuShadowView,
    val subMenuOutline: EditorSubMenuOutlineView,
    val subMenuAdjust: EditorSubMenuAdjustView,
    val subMenuTransform: EditorSubMenuTransformView,
) {
    /**
     * Returns previewLayout itself, so both names reach the same view and anything set through one
     * shows through the other.
     */
    val layerPreview: EditorPreviewView
        get() = previewLayout

    companion object {
        /**
         * With no parent, the returned root is not attached to anything.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.editor_activity, null, false))

        /**
         * Arguments follow the constructor's order; most are plain View, so swapping two, such as
         * back and undo, still compiles but binds the wrong buttons.
         */
        @JvmStatic
        fun bind(root: View) = EditorActivityBinding(
            root, root.requireChild(R.id.toolbar), root.requireChild(R.id.back), root.requireChild(R.id.undo),
            root.requireChild(R.id.redo), root.requireChild(R.id.save), root.requireChild(R.id.touch_overlay),
            root.requireChild(R.id.preview_layout), root.requireChild(R.id.layer_preview_thumbnail),
            root.requireChild(R.id.menu_layout), root.requireChild(R.id.menu_main), root.requireChild(R.id.menu_background),
            root.requireChild(R.id.menu_image), root.requireChild(R.id.menu_text), root.requireChild(R.id.sub_menu_shadow),
            root.requireChild(R.id.sub_menu_outline), root.requireChild(R.id.sub_menu_adjust), root.requireChild(R.id.sub_menu_transform),
        )
    }
}

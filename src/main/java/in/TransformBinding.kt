package `in`

import android.view.View
import androidx.core.widget.NestedScrollView
import ixvelio.app.magiccut.customview.LayerActionItemView

/** Binding of editor_sub_menu_transform; EditorSubMenuTransformView looks the views up. */
class TransformBinding(
    val root: View,
    val scrollView: NestedScrollView,
    val transform90: LayerActionItemView,
    val flipHorizontal: LayerActionItemView,
    val flipVertical: LayerActionItemView,
    val viewTop: ViewTopBinding,
)

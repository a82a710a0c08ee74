/*
 * Holds the text layer menu's views: the option buttons, the shadow, adjust, outline and lock
 * action items, the nested unlock binding, the color list, title, text preview and scroller. It
 * has no inflate, so the caller hands bind a root that already contains these ids.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.LayerActionItemView

/**
 * Private: instances come only from bind.
 */
class EditorMenuTextBinding private constructor(
    val root: View,
    val optionEditText: View,
    val optionStyle: View,
    val optionAlignment: View,
    val optionTransform: View,
    val optionDuplicate: View,
    val optionDelete: View,
    val btnReset: View,
    val btnDone: View,
    val btnShadow: LayerActionItemView,
    val optionAdjust: LayerActionItemView,
    val btnOutline: LayerActionItemView,
    val optionLock: LayerActionItemView,
    val llUnlock: LayoutUnlockBinding,
    val rvColor: EpoxyRecyclerView,
    val title: TextView,
    val preview: TextView,
    val scroller: NestedScrollView,
) {
    companion object {
        /**
         * Ids map to constructor parameters by position; the plain View options can be swapped
         * without a compile error, and ll_unlock becomes a nested LayoutUnlockBinding.
         */
        @JvmStatic
        fun bind(root: View) = EditorMenuTextBinding(
            root, root.requireChild(R.id.option_edit_text), root.requireChild(R.id.option_style),
            root.requireChild(R.id.option_alignment), root.requireChild(R.id.option_transform),
            root.requireChild(R.id.option_duplicate), root.requireChild(R.id.option_delete),
            root.requireChild(R.id.btn_reset), root.requireChild(R.id.btn_done), root.requireChild(R.id.btn_shadow),
            root.requireChild(R.id.option_adjust), root.requireChild(R.id.btn_outline),
            root.requireChild(R.id.option_lock), LayoutUnlockBinding.bind(root.requireChild(R.id.ll_unlock)),
            root.requireChild(R.id.rv_color), root.requireChild(R.id.title), root.requireChild(R.id.preview),
            root.requireChild(R.id.scroller),
        )
    }
}

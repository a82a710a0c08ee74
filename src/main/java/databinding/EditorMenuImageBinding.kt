/*
 * Holds the views of the image layer menu: the lock, shadow, outline, adjust and auto light action
 * items, the preview, the color list, the nested unlock binding, the sample views and the option
 * buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.LayerActionItemView

/**
 * Private: only inflate and bind construct it.
 */
class EditorMenuImageBinding private constructor(
    val root: View,
    val optionLock: LayerActionItemView,
    val btnShadow: LayerActionItemView,
    val btnOutline: LayerActionItemView,
    val optionAdjust: LayerActionItemView,
    val btnAutoLight: LayerActionItemView,
    val scroller: NestedScrollView,
    val preview: ImageView,
    val title: TextView,
    val rvColor: EpoxyRecyclerView,
    val llUnlock: LayoutUnlockBinding,
    val llSample: View,
    val optionDuplicate: View,
    val optionDelete: View,
    val optionTransform: View,
    val btnReplace: View,
    val btnReset: View,
    val btnSampleReplace: View,
    val optionSampleDelete: View,
    val btnDone: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditorMenuImageBinding {
            inflater.inflate(R.layout.editor_menu_image, parent)
            return bind(parent)
        }

        /**
         * Ids map to the constructor by position; ll_unlock is wrapped by
         * LayoutUnlockBinding.bind, so llUnlock is a nested binding, not a view.
         */
        @JvmStatic
        fun bind(root: View) = EditorMenuImageBinding(
            root, root.requireChild(R.id.option_lock), root.requireChild(R.id.btn_shadow),
            root.requireChild(R.id.btn_outline), root.requireChild(R.id.option_adjust),
            root.requireChild(R.id.btn_auto_light), root.requireChild(R.id.scroller),
            root.requireChild(R.id.preview), root.requireChild(R.id.title), root.requireChild(R.id.rv_color),
            LayoutUnlockBinding.bind(root.requireChild(R.id.ll_unlock)), root.requireChild(R.id.ll_sample),
            root.requireChild(R.id.option_duplicate), root.requireChild(R.id.option_delete),
            root.requireChild(R.id.option_transform), root.requireChild(R.id.btn_replace),
            root.requireChild(R.id.btn_reset), root.requireChild(R.id.btn_sample_replace),
            root.requireChild(R.id.option_sample_delete), root.requireChild(R.id.btn_done),
        )
    }
}

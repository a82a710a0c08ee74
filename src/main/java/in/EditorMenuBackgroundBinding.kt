/*
 * Binds the background layer's menu (editor_menu_background): lock, replace, transform and delete,
 * done, the nested unlock bar, the generate and regenerate controls, the color list, a preview and
 * a title. Every lookup goes through requireChild, so a missing id throws a NullPointerException
 * naming the resource.
 */
package `in`

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import databinding.LayoutUnlockBinding
import databinding.requireChild
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.LayerActionItemView

class EditorMenuBackgroundBinding private constructor(
    val root: View,
    val scroller: NestedScrollView,
    val optionLock: LayerActionItemView,
    val btnReplace: View,
    val optionTransform: View,
    val optionDelete: View,
    val btnDone: View,
    val llUnlock: LayoutUnlockBinding,
    val generateBackground: TextView,
    val icRegenerateBg: View,
    val rvColor: EpoxyRecyclerView,
    val preview: ImageView,
    val title: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditorMenuBackgroundBinding {
            // Inflated into parent and attached, so the views are found by searching parent
            // itself, and parent becomes the binding's root.
            inflater.inflate(R.layout.editor_menu_background, parent)
            return bind(parent)
        }

        /**
         * Works on any view that contains these ids. The ll_unlock child is handed to
         * LayoutUnlockBinding, which looks up its own button inside it.
         */
        @JvmStatic
        fun bind(root: View) = EditorMenuBackgroundBinding(
            root, root.requireChild(R.id.scroller), root.requireChild(R.id.option_lock),
            root.requireChild(R.id.btn_replace), root.requireChild(R.id.option_transform),
            root.requireChild(R.id.option_delete), root.requireChild(R.id.btn_done),
            LayoutUnlockBinding.bind(root.requireChild(R.id.ll_unlock)), root.requireChild(R.id.generate_background),
            root.requireChild(R.id.ic_regenerate_bg), root.requireChild(R.id.rv_color),
            root.requireChild(R.id.preview), root.requireChild(R.id.title),
        )
    }
}

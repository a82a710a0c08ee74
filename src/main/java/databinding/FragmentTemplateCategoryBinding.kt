/*
 * Inflates fragment_template_category and wraps its back button, title and Epoxy list. Inflate is
 * the only way in, and it throws a NullPointerException naming the resource if the layout lacks
 * any of the three ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.R

/** View binding of fragment_template_category.xml. */
class FragmentTemplateCategoryBinding(
    val root: View,
    val ibBack: ImageButton,
    val tvTitle: TextView,
    val rcvList: EpoxyRecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTemplateCategoryBinding {
            // With attachToParent true and a parent given, inflate returns the parent, so the
            // lookups below search the parent's tree.
            val root = inflater.inflate(R.layout.fragment_template_category, parent, attachToParent)
            return FragmentTemplateCategoryBinding(root, root.requireChild(R.id.ibBack), root.requireChild(R.id.tvTitle), root.requireChild(R.id.rcvList))
        }
    }
}

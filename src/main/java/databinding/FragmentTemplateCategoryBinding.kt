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
            val root = inflater.inflate(R.layout.fragment_template_category, parent, attachToParent)
            var id = R.id.ibBack
            val ibBack = root.findViewById<ImageButton>(id)
            if (ibBack != null) {
                id = R.id.tvTitle
                val tvTitle = root.findViewById<TextView>(id)
                if (tvTitle != null) {
                    id = R.id.rcvList
                    val rcvList = root.findViewById<EpoxyRecyclerView>(id)
                    if (rcvList != null) return FragmentTemplateCategoryBinding(root, ibBack, tvTitle, rcvList)
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
    }
}

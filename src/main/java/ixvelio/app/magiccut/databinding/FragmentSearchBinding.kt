package ixvelio.app.magiccut.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.search.LockedScrollView

/** View binding of fragment_search.xml. */
class FragmentSearchBinding(
    val root: View,
    val edtSearch: EditText,
    val suggestionList: ViewGroup,
    val suggestionTitle: View,
    val cancelButton: View,
    val clearText: View,
    val emptyLayout: View,
    val searchingIndicatorLayout: View,
    val progressIndicator: View,
    val rcvHomeService: EpoxyRecyclerView,
    val loadingScrollView: LockedScrollView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
            val root = inflater.inflate(R.layout.fragment_search, parent, attachToParent)
            val ids = intArrayOf(
                R.id.edtSearch, R.id.suggestionList, R.id.suggestionTitle, R.id.cancelButton, R.id.clearText, R.id.emptyLayout,
                R.id.searchingIndicatorLayout, R.id.progressIndicator, R.id.rcvHomeService, R.id.loadingScrollView
            )
            val views = ids.map {
                root.findViewById<View>(it) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(it))
            }
            return FragmentSearchBinding(
                root, views[0] as EditText, views[1] as ViewGroup, views[2], views[3], views[4], views[5], views[6], views[7],
                views[8] as EpoxyRecyclerView, views[9] as LockedScrollView
            )
        }
    }
}

/*
 * Inflates fragment_search and looks up each needed child by id once, into typed fields. Callers
 * then use those fields instead of repeated findViewById lookups.
 */
package ixvelio.app.magiccut.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.airbnb.epoxy.EpoxyRecyclerView
import databinding.requireChild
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
        /**
         * Lets Java call FragmentSearchBinding.inflate(...) without going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
            // When attachToParent is true, LayoutInflater returns parent rather than the inflated
            // layout, so root and every lookup below then span the parent.
            val root = inflater.inflate(R.layout.fragment_search, parent, attachToParent)
            // The arguments must follow the constructor's parameter order. Each requireChild call
            // takes its view type from the parameter it fills, so swapping two ids of different
            // types breaks the match.
            return FragmentSearchBinding(
                root, root.requireChild(R.id.edtSearch), root.requireChild(R.id.suggestionList), root.requireChild(R.id.suggestionTitle),
                root.requireChild(R.id.cancelButton), root.requireChild(R.id.clearText), root.requireChild(R.id.emptyLayout),
                root.requireChild(R.id.searchingIndicatorLayout), root.requireChild(R.id.progressIndicator),
                root.requireChild(R.id.rcvHomeService), root.requireChild(R.id.loadingScrollView)
            )
        }
    }
}

/*
 * Maps a navigation event to a destination: a HomeTemplateCutoutItem opens the template category
 * screen with its category and data, and any other event is ignored.
 */
package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import home.HomeTemplateCutoutItem
import ixvelio.app.magiccut.R

/** Takes the home screens' navigation events to their destinations. */
class Navigator(private val fragment: Fragment) {
    fun navigate(event: Any) {
        when (event) {
            is HomeTemplateCutoutItem -> fragment.findNavController().navigate(
                R.id.templateCategoryFragment, bundleOf("item" to event.category, "data" to event.data)
            )
        }
    }
}

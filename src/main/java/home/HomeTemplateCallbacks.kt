package home

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.screen.home.home.HomeTemplateFragment
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import kotlin.jvm.internal.Lambda

/** A category opened from the templates screen for a cut-out, with the cut-out. */
data class HomeTemplateCutoutItem(val category: HomeTemplateCategory, val data: RemovingImageData?)

/**
 * The templates screen's observers and clicks: kind 0 a new cut-out (its tile and the categories
 * carrying it), 1 back, 2 generate a background for the cut-out.
 */
class HomeCutoutListener(
    @JvmField val fragment: HomeTemplateFragment,
    @JvmField val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null cut-out clears the tile's URI.
                fragment.topActionManager.cutoutUri = (p1 as RemovingImageData?)?.objectMaskUri
                // Renders the current categories again so they carry the new cut-out.
                fragment.categoriesLoaded(fragment.templateDetailViewModel.categories.value)
            }
            // Every kind but 0 and 1 navigates. The data sent is the current removingImageData,
            // which may be null.
            1 -> fragment.onHandleBackPressed()
            else -> fragment.findNavController().navigate(
                R.id.backgroundGenerationFragment,
                bundleOf("data" to fragment.templateDetailViewModel.removingImageData.value)
            )
        }
    }
}

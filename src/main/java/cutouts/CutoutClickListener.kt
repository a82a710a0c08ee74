/*
 * Opens the current cut-out of the template detail view model for editing and writes the edited
 * result back into that view model.
 */
package cutouts

import androidx.activity.result.contract.ActivityResultContracts
import ixvelio.app.magiccut.screen.home.home.HomeTemplateFragment
import ixvelio.app.magiccut.screen.removebg.RemoveBackgroundActivity
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

/** Clicks of the templates screen: kind 24 edits the cut-out again in the cut-out editor. */
class CutoutClickListener(private val fragment: HomeTemplateFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.templateDetailViewModel
        // Without a cut-out mask uri the click does nothing.
        val cutout = viewModel.removingImageData.value?.objectMaskUri ?: return
        val registry = fragment.requireActivity().activityResultRegistry
        // The result replaces removingImageData only when it carries a "data" extra; a cancelled
        // edit leaves it unchanged.
        registry.register("editCutout", ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getParcelableExtra<RemovingImageData>("data")?.let { viewModel.removingImageData.value = it }
        }.launch(RemoveBackgroundActivity.editIntent(fragment.requireContext(), cutout))
    }
}

/*
 * Extends the home list by putting two cutout-related tiles above the template categories while a
 * cutout image Uri is set. Both tiles show that Uri and forward clicks to their own callbacks. The
 * base categories follow in the same build.
 */
package ixvelio.app.magiccut.screen.home.view

import android.net.Uri
import android.view.View

class HomeCutoutEpoxyController : BaseHomeEpoxyController() {
    var cutoutUri: Uri? by ModelRebuildProperty(this, 0)
    var cutoutCallback: (() -> Unit)? by ModelRebuildProperty(this, 1)
    var generateBackgroundCallback: ((View) -> Unit)? by ModelRebuildProperty(this, 2)

    /**
     * Calling super last keeps the cutout tiles above all category rows.
     */
    override fun buildModels() {
        homeEditorCutoutView()
        homeGenerateBackgroundView()
        super.buildModels()
    }

    private fun homeEditorCutoutView() {
        // When cutoutUri is null, neither this tile nor the generate-background tile is added.
        cutoutUri?.let { uri ->
            homeEditCutout {
                id("HomeEditCutout")
                uri(uri)
                clickListener { _ ->
                    cutoutCallback?.invoke()
                }
            }
        }
    }

    private fun homeGenerateBackgroundView() {
        cutoutUri?.let { uri ->
            homeGenerateBackground {
                id("HomeGenerateBackground")
                uri(uri)
                // The clicked view is passed on so the receiver has the view that was tapped.
                clickListener { view ->
                    generateBackgroundCallback?.invoke(view!!)
                }
            }
        }
    }
}

/*
 * Hosts the cut-out editor fragment in a container built in code and turns the editor view model's
 * export results into this activity's result. setupViews adds the fragment, and observeData
 * collects exported while the activity is started. On success it finishes with the cut-out Uri. On
 * failure it shows an error popup whose action exports again.
 */
package ixvelio.app.magiccut.screen.removebg

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.PopupHost
import cutout.CutoutViewModel
import editor.EditorError
import editor.MainEditorViewModel
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import ixvelio.app.magiccut.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hosts the cut-out editor; a saved cut-out is its result, as [RemovingImageData] under "data". */
class RemoveBackgroundActivity : PopupHost() {
    private val editorViewModel: MainEditorViewModel by viewModel()

    override fun setupViews() {
        setContentView(FragmentContainerView(this).apply { id = R.id.removeBackgroundContainer })
        // After a recreation the fragment manager restores the fragment on its own, so a new one
        // is added only when the container is still empty.
        if (supportFragmentManager.findFragmentById(R.id.removeBackgroundContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.removeBackgroundContainer, RemoveBackgroundMainEditorFragment())
                .commitNow()
        }
    }

    override fun observeData() {
        lifecycleScope.launch {
            // Collection stops below STARTED and starts again when the activity comes back, so
            // results are not handled while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                editorViewModel.exported.collect { result ->
                    result.onSuccess { uri ->
                        setResult(RESULT_OK, Intent().putExtra("data", RemovingImageData(uri)))
                        finish()
                    }.onFailure { e ->
                        showErrorPopup(EditorError(e.message ?: e.toString()), null) {
                            // The retry runs the export again, and its outcome comes back through
                            // the same exported flow.
                            editorViewModel.exportCutout(this@RemoveBackgroundActivity)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /** Cuts [image] out. */
        fun newIntent(context: Context, image: Uri) =
            Intent(context, RemoveBackgroundActivity::class.java).putExtra(CutoutViewModel.EXTRA_IMAGE, image)

        /** Edits the [cutout] made before. */
        fun editIntent(context: Context, cutout: Uri) =
            Intent(context, RemoveBackgroundActivity::class.java).putExtra(MainEditorViewModel.EXTRA_CUTOUT, cutout)
    }
}

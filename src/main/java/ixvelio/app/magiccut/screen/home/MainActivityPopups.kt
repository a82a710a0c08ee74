package ixvelio.app.magiccut.screen.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import home.HomeViewModel
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.home.home.HomeFragment
import ixvelio.app.magiccut.screen.removebg.RemoveBackgroundActivity
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import org.koin.androidx.viewmodel.ext.android.viewModel
import popup.AppPopupDialog
import timber.log.Timber

/** Asks for an image; its button sends home's pick-image request. */
fun MainActivity.showPickImagePopup() {
    // Resolves the activity's HomeViewModel, the same instance on every call.
    val homeViewModel: HomeViewModel by viewModel()
    val title = getString(R.string.popup_pick_image_title)
    val message = getString(R.string.popup_pick_image_body)
    AppPopupDialog().apply {
        this.title = title
        this.message = message
        onPositiveClick = {
            homeViewModel.pickImageEvent.tryEmit(Unit)
            dismiss()
        }
        // Runs on every dismissal, including after the positive button.
        onDismiss = { homeViewModel._showPickImagePopup.value = false }
    }.show(supportFragmentManager, null)
}

/**
 * A picked or shared image: the cut-out screen opens it; its saved cut-out goes to the template
 * clicked on home that waits for it, else to the templates for it. A cut-out screen left without
 * Save drops that waiting template.
 */
fun MainActivity.openImage(uri: Uri) {
    Timber.i("open image %s", uri)
    val homeViewModel: HomeViewModel by viewModel()
    // Cleared so the same pick is not opened a second time.
    homeViewModel._pickedImageUri.value = null
    var launcher: ActivityResultLauncher<Intent>? = null
    // Registered under a fixed key and unregistered on the first result, so each call handles
    // exactly one result.
    launcher = activityResultRegistry.register("openImage", ActivityResultContracts.StartActivityForResult()) { result ->
        launcher?.unregister()
        // Data is taken only on RESULT_OK. A cancel or a result without data leaves it null.
        val data = result.data?.getParcelableExtra<RemovingImageData>("data")?.takeIf { result.resultCode == Activity.RESULT_OK }
        if (data != null) homeViewModel.removingImageData.value = data
        // Follows primaryNavigationFragment down to the innermost fragment that is shown.
        val shown = generateSequence(supportFragmentManager.primaryNavigationFragment) { it.childFragmentManager.primaryNavigationFragment }.last()
        // The home fragment sees every result, null included, so it can drop a waiting template.
        // An unhandled saved cut-out opens the templates screen.
        if ((shown as? HomeFragment)?.runPendingAction(data) != true && data != null) navController.navigateTo(R.id.homeTemplate)
    }
    launcher.launch(RemoveBackgroundActivity.newIntent(this, uri))
}

package ixvelio.app.magiccut.screen.home

import android.net.Uri
import home.HomeViewModel
import ixvelio.app.magiccut.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import popup.AppPopupDialog
import timber.log.Timber

/** Asks for an image; its button sends home's pick-image request. */
fun MainActivity.showPickImagePopup() {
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
        onDismiss = { homeViewModel._showPickImagePopup.value = false }
    }.show(supportFragmentManager, null)
}

/** A picked or shared image: the cut-out screen (issue G) opens it. */
fun MainActivity.openImage(uri: Uri) {
    Timber.i("open image %s", uri)
}

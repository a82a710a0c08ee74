package ixvelio.app.magiccut.screen.removebg.dialog

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The cut-out made from the user's image: the PNG of the subject on transparency. */
@Parcelize
data class RemovingImageData(val objectMaskUri: Uri?) : Parcelable

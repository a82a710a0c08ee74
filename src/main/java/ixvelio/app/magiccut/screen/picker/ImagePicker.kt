package ixvelio.app.magiccut.screen.picker

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** Opens the system image picker; the picked image goes to the callback. */
class ImagePicker(private val fragment: Fragment) {
    fun pickImage(callback: (Uri?) -> Unit) {
        // Registered under the fixed key "image_picker". GetContent hands the callback null when
        // nothing is picked.
        fragment.requireActivity().activityResultRegistry
            .register("image_picker", ActivityResultContracts.GetContent(), callback)
            .launch("image/*")
    }
}

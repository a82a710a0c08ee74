package ixvelio.app.magiccut.screen.picker

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/** The editor's image picker, registered when the activity is made so its sheets can ask for an image later. */
class LayerPickerHolder(activity: ComponentActivity) {
    private var callback: ((Uri) -> Unit)? = null
    /**
     * registerForActivityResult must run before the activity is started, so this holder is built
     * while the activity is made.
     */
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { callback?.invoke(it) }
    }

    fun pick(callback: (Uri) -> Unit) {
        // Only the latest callback receives the result.
        this.callback = callback
        launcher.launch("image/*")
    }
}

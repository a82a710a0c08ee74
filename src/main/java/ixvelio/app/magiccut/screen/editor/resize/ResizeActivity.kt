/*
 * Launches the system content picker once, on first creation only, and finishes when it returns. A
 * picked image is decoded and scaled so its longer side is at most MAX. It is then written to the
 * cache as a PNG and returned as a file uri. Cancelling leaves the result unset.
 */
package ixvelio.app.magiccut.screen.editor.resize

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/** Picks an image and hands it back (the result's data) as a PNG in the cache, at most [MAX] pixels a side. */
class ResizeActivity : AppCompatActivity() {
    class ResizeResult(val uri: Uri)

    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { setResult(RESULT_OK, Intent().setData(resize(it))) }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity skips the launch, so a configuration change does not open a second
        // picker.
        if (savedInstanceState == null) picker.launch("image/*")
    }

    private fun resize(uri: Uri): Uri? {
        val source = contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) ?: return null
        // Example: 4000 x 3000 gives a scale of 0.27 and 1080 x 810; the scale is capped at 1, so
        // smaller images keep their size.
        val scale = minOf(1f, MAX.toFloat() / maxOf(source.width, source.height))
        val bitmap = Bitmap.createScaledBitmap(source, (source.width * scale).toInt().coerceAtLeast(1), (source.height * scale).toInt().coerceAtLeast(1), true)
        val file = File(cacheDir, "resized_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    companion object {
        const val MAX = 1080
    }
}

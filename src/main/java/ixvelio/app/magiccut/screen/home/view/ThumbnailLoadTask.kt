package ixvelio.app.magiccut.screen.home.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import ixvelio.app.magiccut.data.template.Template
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.coroutines.Continuation

/**
 * The coroutine body of [TemplateViewUtils.loadThumbnail]: builds the thumbnail [file] from the template's
 * optimized thumbnail, else its thumbnail, else its background image (fetched with java.net.URL, so file: and http: both work), with
 * [paddingDp] of transparent margin around it when above 0, then hands the file's Uri to [onSuccess] on the
 * main thread. Nothing is delivered when there is no URL or it can't be read. [completion] is the
 * continuation slot of a compiled coroutine lambda; a new task gets null.
 */
class ThumbnailLoadTask(
    private val template: Template,
    private val view: View,
    private val paddingDp: Int,
    private val onSuccess: (Any?) -> Unit,
    private val fileName: String,
    private val file: File,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first non-null URL wins. With none, it returns without calling onSuccess.
        val url = template.optimizeThumbnailUrl ?: template.thumbnailUrl ?: template.background?.image?.url ?: return
        // dp to pixels, truncated: 10 dp at density 2.625 is 26.25, so 26 px.
        val padding = (paddingDp * view.resources.displayMetrics.density).toInt()
        // Written aside and renamed, so a cut-off download is never taken for a cached thumbnail.
        val part = File.createTempFile(fileName, ".part", file.parentFile)
        try {
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (padding > 0) {
                // decodeStream gives null for bytes that aren't an image. That is handled as a
                // failed download.
                val image = part.inputStream().use { BitmapFactory.decodeStream(it) } ?: throw IOException("not an image: $url")
                // ARGB_8888 starts fully transparent. A 100x80 image with 26 px padding becomes
                // 152x132, with the image drawn at (26, 26).
                val padded = Bitmap.createBitmap(image.width + 2 * padding, image.height + 2 * padding, Bitmap.Config.ARGB_8888)
                Canvas(padded).drawBitmap(image, padding.toFloat(), padding.toFloat(), null)
                // Overwrites the downloaded bytes in the part file. PNG keeps the transparent
                // margin.
                part.outputStream().use { padded.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // A failed rename counts as an IOException, so the part file is removed and nothing is
            // delivered.
            if (!part.renameTo(file)) throw IOException("can't write $file")
        } catch (e: IOException) {
            part.delete()
            return
        }
        // Runs only after the file is in place under its final name.
        withContext(Dispatchers.Main) { onSuccess.invoke(Uri.fromFile(file)) }
    }
}

package ixvelio.app.magiccut.screen.backgroundgeneration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import backgroundgeneration.GenerationServer
import ixvelio.app.magiccut.data.backgroundgeneration.BackgroundGenerationStyle
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The catalogue's background styles, and the generation server that renders them. */
class BackgroundRepository(context: Context, private val catalogue: TemplateRepository) {
    val cacheDir: File = context.cacheDir

    fun styles(): List<BackgroundGenerationStyle> = catalogue.loadBackgroundStyles()

    /** Asks the server for a background; the result is a PNG in the cache, or null on failure. */
    fun generate(styleId: String, width: Int, height: Int, mask: Bitmap?): File? = try {
        // nanoTime keeps repeated results for one style apart. Using the id's hash keeps the id's
        // own characters out of the file name.
        val file = File(cacheDir, "generated_${styleId.hashCode()}_${System.nanoTime()}.png")
        // Any exception, including one from the server call, turns into null. This call blocks the
        // calling thread.
        file.outputStream().use { GenerationServer.generate(styleId, width, height, mask).compress(Bitmap.CompressFormat.PNG, 100, it) }
        file
    } catch (e: Exception) {
        null
    }
}

/** Decodes an image from a file:, content: or http(s): uri; null when it can't be read. */
class ImageLoader(private val context: Context) {
    /**
     * Runs on the IO dispatcher, so callers may use the main thread.
     */
    suspend fun load(uri: Uri?): Bitmap? = withContext(Dispatchers.IO) {
        try {
            uri?.let {
                // Content URIs go through the ContentResolver; file and http(s) URIs go through
                // URL streams. A null stream or undecodable data gives null.
                val stream = if (it.scheme == "content") context.contentResolver.openInputStream(it) else URL(it.toString()).openStream()
                stream?.use(BitmapFactory::decodeStream)
            }
        } catch (e: Exception) {
            null
        }
    }
}

// Stands in for the background-removal model: pixels close to the colour of the image's border become transparent.
package segmentation

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.abs

object BackgroundSegmenter {
    /** The largest difference, per colour channel, of a pixel still taken for background. */
    const val TOLERANCE = 40

    /** The cut-out of [image]: its pixels, with those close to the mean border colour made transparent. */
    fun cut(image: Bitmap): Bitmap {
        val width = image.width
        val height = image.height
        val pixels = IntArray(width * height)
        image.getPixels(pixels, 0, width, 0, 0, width, height)
        var r = 0L
        var g = 0L
        var b = 0L
        var count = 0
        for (y in 0 until height) for (x in 0 until width) {
            if (x != 0 && y != 0 && x != width - 1 && y != height - 1) continue
            val c = pixels[y * width + x]
            r += Color.red(c); g += Color.green(c); b += Color.blue(c); count++
        }
        val br = (r / count).toInt()
        val bg = (g / count).toInt()
        val bb = (b / count).toInt()
        for (i in pixels.indices) {
            val c = pixels[i]
            if (abs(Color.red(c) - br) <= TOLERANCE && abs(Color.green(c) - bg) <= TOLERANCE && abs(Color.blue(c) - bb) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}

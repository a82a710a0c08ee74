// Stand-in for the AI background generation server: renders a background of the asked size from the
// style (a colour gradient chosen by the style id) and the inputs (the cut-out's silhouette, from its
// mask, as a soft shadow at the place it will stand).
package backgroundgeneration

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader

object GenerationServer {
    fun generate(styleId: String, width: Int, height: Int, mask: Bitmap?): Bitmap {
        val hue = (styleId.hashCode() and 0x7fffffff) % 360f
        val top = Color.HSVToColor(floatArrayOf(hue, 0.35f, 0.95f))
        val bottom = Color.HSVToColor(floatArrayOf((hue + 40f) % 360f, 0.6f, 0.6f))
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), Paint().apply {
            shader = LinearGradient(0f, 0f, 0f, height.toFloat(), top, bottom, Shader.TileMode.CLAMP)
        })
        if (mask != null) {
            val shadow = mask.extractAlpha()
            val box = Rect(width / 5, height / 5 + height / 40, width * 4 / 5, height * 4 / 5 + height / 40)
            canvas.drawBitmap(shadow, null, box, Paint().apply {
                color = Color.argb(90, 0, 0, 0)
                maskFilter = BlurMaskFilter(width / 60f + 1f, BlurMaskFilter.Blur.NORMAL)
            })
        }
        return result
    }
}

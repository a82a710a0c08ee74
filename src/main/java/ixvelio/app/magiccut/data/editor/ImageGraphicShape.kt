package ixvelio.app.magiccut.data.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.File

/** The shapes a layer's image can be: drawn in one colour, which the layer's colour replaces. */
enum class ImageGraphicShape {
    CIRCLE, SQUARE;

    /** Writes the shape to [file] as a square PNG of [size] pixels. */
    fun render(file: File, size: Int = 512): File {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Any single colour would do here, since the layer's colour replaces it.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        val s = size.toFloat()
        when (this) {
            // The circle is inscribed in the square: size 512 gives centre and radius 256, with
            // transparent corners.
            CIRCLE -> canvas.drawCircle(s / 2, s / 2, s / 2, paint)
            SQUARE -> canvas.drawRect(0f, 0f, s, s, paint)
        }
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

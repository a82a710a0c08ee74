package ixvelio.app.magiccut.screen.removebg.customview

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/** Places the image in the view: fitted to it, then zoomed and moved by the fingers. */
class ZoomEngine {
    val matrix = Matrix()
    private var fitScale = 1f

    /** Fits the [bounds] of the image into a view of [width] x [height]. */
    fun fit(bounds: Rect, width: Int, height: Int) {
        matrix.setRectToRect(RectF(bounds), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        // The fitted scale is the lower limit for zoom.
        fitScale = currentScale()
    }

    /** Zooms by [factor] around ([x], [y]), between the fitted size and eight times it. */
    fun zoom(factor: Float, x: Float, y: Float) {
        // With fitScale 0.5, scale 3.8 and factor 1.2, 4.56 is clamped to 4, so f is 4 / 3.8.
        val scale = (currentScale() * factor).coerceIn(fitScale, fitScale * 8)
        val f = scale / currentScale()
        // postScale multiplies the current scale, hence the relative factor f.
        matrix.postScale(f, f, x, y)
    }

    fun move(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
    }

    /** Image pixels to screen pixels. */
    fun currentScale(): Float = FloatArray(9).also { matrix.getValues(it) }[Matrix.MSCALE_X]

    /**
     * The 1% margin keeps float drift after zooming back out from counting as zoomed.
     */
    fun isZoomed() = currentScale() > fitScale * 1.01f
}

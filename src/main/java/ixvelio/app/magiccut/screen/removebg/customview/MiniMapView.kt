package ixvelio.app.magiccut.screen.removebg.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The whole cut-out in small, with a frame around the part the zoomed editor shows. */
class MiniMapView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private var bounds = Rect()
    private val visible = RectF()
    private val frame = Paint().apply { style = Paint.Style.STROKE; color = Color.RED; strokeWidth = 4f }

    /** Shows [bounds] of [bitmap] and, within it, the part [visible] in image coordinates. */
    fun update(bitmap: Bitmap?, bounds: Rect, visible: RectF) {
        this.bitmap = bitmap
        this.bounds = bounds
        this.visible.set(visible)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap ?: return
        // Fits the crop into the view, keeping its aspect ratio and centring it.
        val toMap = Matrix().apply { setRectToRect(RectF(bounds), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER) }
        canvas.drawColor(Color.LTGRAY)
        canvas.save()
        canvas.concat(toMap)
        // After concat this clip is in image coordinates, so only the crop is drawn.
        canvas.clipRect(bounds)
        canvas.drawBitmap(image, 0f, 0f, null)
        canvas.restore()
        // Drawn after restore through the same matrix, so the frame's stroke width isn't scaled.
        canvas.drawRect(RectF().also { toMap.mapRect(it, visible) }, frame)
    }
}

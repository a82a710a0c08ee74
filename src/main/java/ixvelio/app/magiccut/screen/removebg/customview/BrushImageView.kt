package ixvelio.app.magiccut.screen.removebg.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import java.util.Stack
import kotlin.math.hypot

/** A brush stroke in image coordinates: it erases the cut-out or restores the original under it. */
class BrushStroke(val erase: Boolean, val radius: Float, val points: MutableList<Float> = mutableListOf())

/**
 * Shows the cut-out over the [imageMatrix] of the editor's engine and paints its mask with the
 * finger: [paths] are the strokes made, [moves] the strokes undone that redo brings back.
 */
class BrushImageView(context: Context) : AppCompatImageView(context) {
    /**
     * In image pixels. canvasScale is image-to-screen and is used only for the cursor's size.
     */
    var brushRadius = 20f
    var canvasScale = 1f
    var erase = true
    var paths = Stack<BrushStroke>()
    var moves = Stack<BrushStroke>()
    var onStroke: (() -> Unit)? = null

    /** Shows the original instead of the cut-out. */
    var showOriginal = false
        set(value) {
            field = value
            // Swaps the shown bitmap. A null originalBitmap or result shows nothing.
            setImageBitmap(if (value) originalBitmap else result)
        }

    /** The part of the image shown (the crop), all of it when null. */
    var bounds: Rect? = null

    private var originalBitmap: Bitmap? = null
    /**
     * Read with the cut-out's width in draw, so original and cut-out must be the same size.
     */
    private var original: IntArray? = null
    private var base: Bitmap? = null
    private var work = IntArray(0)
    var result: Bitmap? = null
        private set
    private var current: BrushStroke? = null
    private val cursor = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 3f }
    private var cursorX = -1f
    private var cursorY = -1f

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Takes the [original] and its [cutout] and draws the strokes over the cut-out again. */
    fun setImages(original: Bitmap, cutout: Bitmap) {
        originalBitmap = original
        this.original = original.pixels()
        base = cutout
        render()
    }

    /**
     * Row by row: pixel (x, y) is at y * width + x.
     */
    private fun Bitmap.pixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }

    /** The cut-out with the strokes made: the base cut-out, then each stroke in [paths]. */
    fun render(into: Bitmap? = null) {
        val cutout = base ?: return
        // into must be mutable and the cut-out's size. Without it, a fresh mutable copy is made
        // each time.
        val bitmap = into ?: cutout.copy(Bitmap.Config.ARGB_8888, true)
        // Starts again from the base cut-out, so an undone stroke disappears when the rest are
        // replayed.
        work = cutout.pixels()
        paths.forEach { draw(it, 0) }
        bitmap.setPixels(work, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        result = bitmap
        // Reassigning runs the setter, which puts the new result on screen.
        showOriginal = showOriginal
    }

    /**
     * Paints [stroke] from its point [from] on into the cut-out's pixels: discs along its path clear
     * them (erase) or bring back the original's (restore).
     */
    private fun draw(stroke: BrushStroke, from: Int) {
        val image = base ?: return
        val w = image.width
        val r = stroke.radius
        val p = stroke.points
        var i = from
        while (i < p.size) {
            // The first point has no predecessor, so it paints one disc at itself.
            val x0 = if (i >= 2) p[i - 2] else p[i]
            val y0 = if (i >= 2) p[i - 1] else p[i + 1]
            // Discs sit at most half a radius apart, and at least 1 px. A 100 px segment at radius
            // 20 gives 10 steps, so 11 discs.
            val steps = maxOf(1, (hypot(p[i] - x0, p[i + 1] - y0) / maxOf(1f, r / 2)).toInt())
            for (s in 0..steps) {
                val cx = x0 + (p[i] - x0) * s / steps
                val cy = y0 + (p[i + 1] - y0) * s / steps
                // Clamped to the image. Parts of a disc outside it paint nothing.
                for (y in maxOf(0, (cy - r).toInt())..minOf(image.height - 1, (cy + r).toInt())) {
                    for (x in maxOf(0, (cx - r).toInt())..minOf(w - 1, (cx + r).toInt())) {
                        if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) continue
                        // Restore needs original, which setImages sets.
                        work[y * w + x] = if (stroke.erase) Color.TRANSPARENT else original!![y * w + x]
                    }
                }
            }
            // Points are stored as x, y pairs.
            i += 2
        }
    }

    fun undo() {
        if (paths.isEmpty()) return
        moves.push(paths.pop())
        render()
    }

    fun redo() {
        if (moves.isEmpty()) return
        paths.push(moves.pop())
        render()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are ignored until setImages has produced a result.
        val bitmap = result ?: return false
        val point = floatArrayOf(event.x, event.y)
        // Maps the view touch into image coordinates through the inverse of imageMatrix.
        Matrix().also { imageMatrix.invert(it) }.mapPoints(point)
        val stroke = current
        when (event.actionMasked) {
            // The stroke keeps the erase mode and radius of the down event. Later changes don't
            // alter it.
            MotionEvent.ACTION_DOWN -> current = BrushStroke(erase, brushRadius).apply { points += point.toList() }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> stroke?.points?.addAll(point.toList())
            // Drops the stroke and repaints the saved strokes into the shown bitmap.
            MotionEvent.ACTION_CANCEL -> { current = null; render(bitmap) }
        }
        current?.let {
            // Paints only the newest segment. On down this is the single first point.
            draw(it, it.points.size - 2)
            bitmap.setPixels(work, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }
        if (event.actionMasked == MotionEvent.ACTION_UP && stroke != null) {
            paths.push(stroke)
            // A new stroke makes the undone strokes unreachable by redo.
            moves.clear()
            current = null
            onStroke?.invoke()
        }
        // -1 hides the cursor whenever no stroke is in progress.
        cursorX = if (current != null) event.x else -1f
        cursorY = event.y
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The crop is mapped to screen coordinates, so only the crop of the image is drawn.
        bounds?.let { canvas.clipRect(RectF(it).also { r -> imageMatrix.mapRect(r) }) }
        super.onDraw(canvas)
        canvas.restore()
        // Drawn after restore, so the cursor isn't clipped. Its image radius times the scale gives
        // screen pixels.
        if (cursorX >= 0) canvas.drawCircle(cursorX, cursorY, brushRadius * canvasScale, cursor)
    }
}

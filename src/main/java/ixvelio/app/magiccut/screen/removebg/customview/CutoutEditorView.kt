/*
 * Runs the cut-out editor. It collects the activity's CutoutViewModel cutout, loads it into a
 * BrushImageView, and copies the brush's strokes and result into MainEditorViewModel after each
 * change. Two-finger gestures drive the ZoomEngine matrix, which onZoom passes to the brush
 * together with a radius that keeps one on-screen size. A mini map shows the visible part while
 * zoomed. Undo and redo act on brush strokes first and fall back to the view model's history.
 */
package ixvelio.app.magiccut.screen.removebg.customview

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import cutout.Cutout
import cutout.CutoutViewModel
import editor.EditorError
import editor.MainEditorViewModel
import java.util.Stack
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The cut-out editor: shows the cut-out of the activity's [CutoutViewModel] in its [BrushImageView],
 * zoomed and moved with two fingers by its [engine], and paints the mask with one.
 */
class CutoutEditorView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    class Binding(val root: View, val brushView: View)

    val binding: Binding
    val engine = ZoomEngine()

    /** The brush's on-screen size; its radius in the image follows the zoom. */
    var canvasSize = MainEditorViewModel.DEFAULT_BRUSH_SIZE.toFloat()

    private val brush = BrushImageView(context)
    private var miniMap: MiniMapView? = null
    private var onBrushChange: (() -> Unit)? = null
    private var cutout: Cutout? = null
    /**
     * Unwraps ContextWrapper layers until it reaches a ComponentActivity, so the view models are
     * the activity's own. A context chain without one ends in a failed cast.
     */
    private val activity by lazy {
        var c = context
        while (c !is ComponentActivity) c = (c as ContextWrapper).baseContext
        c
    }
    private val editorViewModel by lazy { activity.getViewModel<MainEditorViewModel>() }
    private val cutoutViewModel by lazy { activity.getViewModel<CutoutViewModel>() }

    private var lastX = 0f
    private var lastY = 0f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleFactor is the change since the last scale event, so successive zooms multiply.
            engine.zoom(detector.scaleFactor, detector.focusX, detector.focusY)
            onZoom()
            return true
        }
    })

    init {
        addView(brush, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding = Binding(this, brush)
        brush.onStroke = {
            editorViewModel.onStroke()
            changed()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        val owner = findViewTreeLifecycleOwner() ?: return
        // Both collectors live in the owner's lifecycleScope until it is destroyed, and each
        // attach launches a new pair.
        owner.lifecycleScope.launch { cutoutViewModel.cutout.collect { it?.let(::apply) } }
        owner.lifecycleScope.launch {
            editorViewModel.uiState.collect { brush.erase = it.tool == MainEditorViewModel.Tool.ERASE }
        }
    }

    /**
     * Any failure while loading, including running out of memory on large bitmaps, is reported to
     * the cut-out view model. onEditorReady runs only after fitting and syncing succeed.
     */
    private fun apply(cutout: Cutout) {
        try {
            this.cutout = cutout
            editorViewModel.cutout = cutout
            brush.bounds = cutout.bounds
            brush.setImages(cutout.original, cutout.image)
            fit()
            changed()
            cutoutViewModel.onEditorReady()
        } catch (e: RuntimeException) {
            cutoutViewModel.onEditorError(EditorError(e.message ?: e.toString()))
        } catch (e: OutOfMemoryError) {
            cutoutViewModel.onEditorError(EditorError(e.toString()))
        }
    }

    private fun fit() {
        val image = cutout?.image ?: return
        // Before the first layout the size is 0, so fitting waits for onSizeChanged.
        if (width == 0 || height == 0) return
        engine.fit(cutout?.bounds ?: Rect(0, 0, image.width, image.height), width, height)
        onZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    private fun onZoom() {
        brush.imageMatrix = engine.matrix
        val scale = engine.currentScale()
        // canvasSize is a diameter in screen pixels. At 60 and scale 2 the radius is 15 image
        // pixels, which draws as 30 on screen, so the brush looks the same at every zoom.
        brush.brushRadius = canvasSize / scale / 2
        brush.canvasScale = scale
        brush.invalidate()
        updateMiniMap()
    }

    private fun updateMiniMap() {
        val map = miniMap ?: return
        val image = brush.result
        map.isVisible = engine.isZoomed() && image != null
        if (image == null) return
        // The view's rectangle mapped through the inverse matrix gives the part of the image on
        // screen, in image pixels.
        val visible = RectF(0f, 0f, width.toFloat(), height.toFloat())
        Matrix().also { engine.matrix.invert(it) }.mapRect(visible)
        map.update(image, cutout?.bounds ?: Rect(0, 0, image.width, image.height), visible)
    }

    /** Two fingers zoom and move the image; one paints. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent) = (ev.pointerCount > 1).also { if (it) onTouchEvent(ev) }

    /** Moves with the fingers' centre, then zooms about it. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On ACTION_POINTER_UP the lifting finger is left out, so the centre moves to the
        // remaining fingers. Subtracting -1 keeps every pointer.
        val ids = (0 until event.pointerCount) - if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
        val x = ids.map { event.getX(it) }.average().toFloat()
        val y = ids.map { event.getY(it) }.average().toFloat()
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Panning uses the centre's change since the previous event, so lastX and lastY are
            // updated on every event, including down.
            engine.move(x - lastX, y - lastY)
            onZoom()
        }
        scaleDetector.onTouchEvent(event)
        lastX = x
        lastY = y
        return true
    }

    private fun changed() {
        editorViewModel.undoStack = brush.paths
        editorViewModel.redoStack = brush.moves
        editorViewModel.layers.value = brush.result
        updateMiniMap()
        onBrushChange?.invoke()
    }

    fun onUndo() {
        val crop = editorViewModel.history.undoActions.lastOrNull()
        // A brush stroke is undone only when there are more strokes than the latest history entry
        // recorded; otherwise the view model undoes. Example: with an entry holding 3 strokes, 5
        // strokes undo a stroke, while 3 strokes undo the entry.
        if (brush.paths.isNotEmpty() && (crop == null || brush.paths.size > crop.undoStack.size)) brush.undo() else editorViewModel.undo()
        changed()
    }

    fun onRedo() {
        if (brush.moves.isNotEmpty()) brush.redo() else editorViewModel.redo()
        changed()
    }

    fun canUndo() = brush.paths.isNotEmpty()

    fun restoreStacks(undo: Stack<BrushStroke>, redo: Stack<BrushStroke>) {
        brush.paths = undo
        brush.moves = redo
        brush.render()
        changed()
    }

    /** While [pressed], shows the other of the original and the cut-out. */
    fun show(pressed: Boolean) {
        // A press shows the layer that is not selected. With the cut-out selected, pressing shows
        // the original. With the original selected, pressing shows the cut-out and releasing shows
        // the original again.
        brush.showOriginal = pressed == (editorViewModel.selectedLayer.value == MainEditorViewModel.Layer.CUTOUT)
    }

    fun showOriginal() {
        editorViewModel.selectedLayer.value = MainEditorViewModel.Layer.ORIGINAL
        brush.showOriginal = true
    }

    fun showCutout() {
        editorViewModel.selectedLayer.value = MainEditorViewModel.Layer.CUTOUT
        brush.showOriginal = false
    }

    /** Shows the current cut-out again, then runs [onDone]. */
    fun refresh(onDone: () -> Unit) {
        // Reloading refits the zoom and re-renders the current strokes. onDone runs even when no
        // cut-out has arrived.
        cutout?.let(::apply)
        onDone()
    }

    fun setOnBrushChangeListener(listener: () -> Unit) {
        onBrushChange = listener
    }

    fun setMiniMapView(view: MiniMapView) {
        miniMap = view
        updateMiniMap()
    }
}

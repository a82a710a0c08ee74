/*
 * Places each layer's view from its item's transform. centerX and centerY are fractions of this
 * view's size, and rotation and scale are copied as they are. onTouchEvent feeds the
 * GestureDetector for taps. It also tracks the first two pointers itself and changes the selected
 * layer's transform on every move. Every change to a layer goes through change, which places the
 * layer again and then moves the handles. Placing needs a measured width, so onSizeChanged places
 * all layers again.
 */
package ixvelio.app.magiccut.screen.editor.main.preview

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.bumptech.glide.dpToPx
import com.bumptech.glide.EditorItems
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import layer.LayerView
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The canvas: a [LayerView] per layer in [layerContainerView], the background lowest. A tap selects a
 * layer (or the background), a double tap edits it; one finger moves the selected layer and two scale
 * and rotate it, reported once the gesture ends. The selected layer has delete, edit and more handles.
 */
class EditorPreviewView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * With clipChildren off, a layer that is scaled or moved can draw past the container's bounds.
     */
    val layerContainerView = FrameLayout(context).apply { clipChildren = false }
    /**
     * The click wiring in init and the corner positions in refreshHandles both find handles by
     * index: 0 delete, 1 edit, 2 more.
     */
    private val handles = listOf(android.R.drawable.ic_delete, android.R.drawable.ic_menu_edit, R.drawable.ic_more).map {
        ImageView(context).apply {
            setImageResource(it)
            isVisible = false
            layoutParams = LayoutParams(dpToPx(28f), dpToPx(28f))
        }
    }
    private var aspectRatio = AspectRatio(1, 1)
    private var selected: LayerView? = null
    /**
     * This is the item of the layer a gesture started on. It is null when the touch began off a
     * movable layer, which makes moves do nothing and suppresses the end report.
     */
    private var gestureStart: EditorMenuItem? = null
    /**
     * Holds the previous event's first-pointer x and y, the distance between the first two
     * pointers and their angle in degrees, as track returns them; each move applies the
     * difference.
     */
    private var last = floatArrayOf(0f, 0f, 0f, 0f)
    private var singleTapListener: ((Int, Boolean) -> Unit)? = null
    private var doubleTapListener: ((View) -> Unit)? = null
    private var transformListener: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null
    private var deleteCallback: ((EditorMenuItem) -> Unit)? = null
    private var editCallback: ((View) -> Unit)? = null
    private var moreCallback: ((View, EditorMenuItem) -> Unit)? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The background matches anywhere, so a tap on empty space reports the background's id
            // while focusView clears the selection; the tap goes unhandled only when nothing is
            // hit.
            val view = hit(e.x, e.y) ?: return false
            focusView(view.id)
            singleTapListener?.invoke(view.id, true)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            hit(e.x, e.y)?.let { doubleTapListener?.invoke(it) }
            return true
        }
    })

    init {
        addView(layerContainerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        handles.forEach { addView(it) }
        handles[0].setOnClickListener { selected?.let { deleteCallback?.invoke(it.item) } }
        handles[1].setOnClickListener { selected?.let { editCallback?.invoke(it) } }
        // the more handle duplicates the layer
        handles[2].id = R.id.option_duplicate
        handles[2].setOnClickListener { v -> selected?.let { moreCallback?.invoke(v, it.item) } }
    }

    fun setOnSingTapListener(listener: (Int, Boolean) -> Unit) { singleTapListener = listener }
    fun setOnDoubleTapListener(listener: (View) -> Unit) { doubleTapListener = listener }
    fun setOnTransformListener(listener: (EditorMenuItem, EditorMenuItem) -> Unit) { transformListener = listener }
    fun setDeleteCallback(callback: (EditorMenuItem) -> Unit) { deleteCallback = callback }
    fun setEditCallback(callback: (View) -> Unit) { editCallback = callback }
    fun setMoreCallback(callback: (View, EditorMenuItem) -> Unit) { moreCallback = callback }

    fun setAspectRatio(aspectRatio: AspectRatio) { this.aspectRatio = aspectRatio }

    private fun layers() = layerContainerView.children.filterIsInstance<LayerView>()

    private fun layer(layerId: Int) = layers().firstOrNull { it.id == layerId }

    val backgroundTransformInfo: LayerTransformInfo
        get() = layers().firstOrNull { it.item is EditorMenuBackgroundItem }?.item?.transformInfo ?: LayerTransformInfo()

    fun getTransformInfo(layerId: Int): LayerTransformInfo? = layer(layerId)?.item?.transformInfo?.copy()

    fun addLayer(item: EditorMenuItem) {
        val view = LayerView(context).apply { id = item.layerId }
        view.bind(item)
        // The background goes to index 0, so it is drawn lowest and hit-tested last; other layers
        // stack on top in the order they are added.
        layerContainerView.addView(view, if (item is EditorMenuBackgroundItem) 0 else layerContainerView.childCount)
        place(view)
    }

    fun updateLayer(item: EditorMenuItem) = change(item.layerId) { it.bind(item) }

    fun applyTransform(layerId: Int, transformInfo: LayerTransformInfo) =
        change(layerId) { it.item = EditorItems.copyItemMasked(it.item, null, null, null, null, transformInfo, 239) }

    /**
     * An id with no layer still refreshes the handles.
     */
    private fun change(layerId: Int, block: (LayerView) -> Unit) {
        layer(layerId)?.let {
            block(it)
            place(it)
        }
        refreshHandles()
    }

    fun unCheck() {
        selected = null
        refreshHandles()
    }

    fun focusView(layerId: Int) {
        // The background is never selected, so it never shows handles; an unknown id also clears
        // the selection.
        selected = layer(layerId)?.takeIf { it.item !is EditorMenuBackgroundItem }
        refreshHandles()
    }

    fun onLayerRemoved() {
        // A selection whose view has left the container is dropped, so its handles hide.
        if (selected?.parent == null) selected = null
        refreshHandles()
    }

    /**
     * Locked handles stay visible, but disabled views do not run their click listeners.
     */
    fun setLocked(isLocked: Boolean) = handles.forEach { it.isEnabled = !isLocked }

    fun refreshControls(view: View) {
        if (view == selected) refreshHandles()
    }

    private fun place(view: LayerView) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Before the first layout the width is 0 and the layer keeps its old placement;
        // onSizeChanged places it later.
        if (w == 0f) return
        val t = view.item.transformInfo
        val (lw, lh) = if (view.item is EditorMenuBackgroundItem) {
            width to height
        } else {
            val aspectWidth = if (t.aspectWidth > 0) t.aspectWidth else aspectRatio.width
            // Example: imageWidth 540 with aspect width 1080 on a 1000 px view gives share 0.5 and
            // a width of 500; with contentRatio 1.2 the height is 600. An imageWidth of 0 also
            // gives half the width.
            val share = if (t.imageWidth > 0) t.imageWidth.toFloat() / aspectWidth else 0.5f
            val lw = (w * share).toInt().coerceAtLeast(1)
            lw to (lw * view.contentRatio).toInt().coerceAtLeast(1)
        }
        // Params are replaced only when the size differs, because each assignment requests a new
        // layout.
        if (view.layoutParams.width != lw || view.layoutParams.height != lh) view.layoutParams = LayoutParams(lw, lh)
        // This puts the view's center at centerX times the width: centerX 0.5 on 1000 px with a
        // layer 500 wide gives a translation of 250.
        view.translationX = t.centerX * w - lw / 2f
        view.translationY = t.centerY * h - lh / 2f
        view.rotation = t.rotationDegree
        view.scaleX = t.scaleX
        view.scaleY = t.scaleY
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Posted so the new layout params are set after the current layout pass ends.
        post { layers().forEach { place(it) } }
    }

    /**
     * The handles follow every layout, since layer views get their final left and top there.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) =
        super.onLayout(changed, left, top, right, bottom).also { refreshHandles() }

    /** The handles sit on the selected layer's corners: delete top left, edit top right, more bottom right. */
    private fun refreshHandles() {
        // A hidden, disabled or detached selection hides all handles; visibility is written only
        // when it differs.
        val view = selected?.takeIf { it.parent != null && it.isVisible && it.isEnabled }
        handles.forEach { if (it.isVisible != (view != null)) it.isVisible = view != null }
        view ?: return
        // The bounds go through the view's matrix (translation, rotation, scale), which leaves out
        // left and top, so those are added next.
        val r = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
        view.matrix.mapRect(r)
        r.offset(view.left.toFloat(), view.top.toFloat())
        // Subtracting half the handle size centers each handle on its corner.
        val half = handles[0].layoutParams.width / 2f
        listOf(r.left to r.top, r.right to r.top, r.right to r.bottom).forEachIndexed { i, (x, y) ->
            handles[i].translationX = x - half
            handles[i].translationY = y - half
        }
    }

    /**
     * Layers are tested from the topmost child down, so the first match is the one drawn on top.
     */
    private fun hit(x: Float, y: Float): LayerView? = layers().toList().asReversed().firstOrNull { view ->
        val point = floatArrayOf(x - view.left, y - view.top)
        val inverse = android.graphics.Matrix()
        view.matrix.invert(inverse)
        inverse.mapPoints(point)
        // While visible, the background counts as hit anywhere, so it catches every touch that
        // misses the other layers.
        view.isVisible && (view.item is EditorMenuBackgroundItem ||
            point[0] in 0f..view.width.toFloat() && point[1] in 0f..view.height.toFloat())
    }

    private fun track(e: MotionEvent): FloatArray {
        // With one pointer the distance is 0, which tells the next move that this sample cannot
        // serve for scaling.
        val dx = if (e.pointerCount > 1) e.getX(1) - e.getX(0) else 0f
        val dy = if (e.pointerCount > 1) e.getY(1) - e.getY(0) else 0f
        return floatArrayOf(e.getX(0), e.getY(0), hypot(dx, dy), Math.toDegrees(atan2(dy, dx).toDouble()).toFloat())
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only an enabled, non-background layer under the finger starts a gesture. A touch
                // elsewhere keeps the old selection but nulls gestureStart, so its moves are
                // ignored.
                val view = hit(e.x, e.y)?.takeIf { it.isEnabled && it.item !is EditorMenuBackgroundItem }
                if (view != null) selected = view
                gestureStart = view?.item
            }
            MotionEvent.ACTION_MOVE -> {
                val view = selected
                val now = track(e)
                if (view != null && gestureStart != null) {
                    val t = view.item.transformInfo.copy()
                    // last[2] > 0 skips the first move after a second finger lands. Example:
                    // fingers going from 100 to 150 px apart scale by 1.5, and an angle going from
                    // 10 to 25 degrees rotates by 15.
                    if (e.pointerCount > 1 && last[2] > 0) {
                        t.scaleX *= now[2] / last[2]
                        t.scaleY *= now[2] / last[2]
                        t.rotationDegree += now[3] - last[3]
                    } else if (e.pointerCount == 1) {
                        // The move is a fraction of the view size: 50 px on a 1000 px wide view
                        // adds 0.05 to centerX.
                        t.centerX += (now[0] - last[0]) / width
                        t.centerY += (now[1] - last[1]) / height
                    }
                    applyTransform(view.id, t)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val start = gestureStart
                val end = selected?.item
                // One report per gesture, with the items from its start and end, and only when the
                // transform changed.
                if (start != null && end != null && start.transformInfo != end.transformInfo) transformListener?.invoke(start, end)
                gestureStart = null
            }
        }
        // last is updated after every event, including down and up, so each move is measured
        // against the event just before it.
        last = track(e)
        return true
    }
}

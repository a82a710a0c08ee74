/*
 * Lets the user resize a bottom menu by dragging near its top edge, intercepting touches only when
 * a resize applies. A down event records where the touch started and whether it lies within 80dp
 * of the top. Move events that pass a 29 pixel threshold set the height live, clamped between one
 * third and seven twelfths of the screen height. The up event snaps to one of those two limits
 * with an animation. Each height change is first reported through callback as the old and new
 * height.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.dpToPx
import editormenu.AnimateHeightListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class EditorMenuLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * All three heights come from the display's pixel height; for example, a 2400 px screen gives
     * 800, 1200 and 1400.
     */
    private val minHeight = Resources.getSystem().displayMetrics.heightPixels * 4 / 12
    private val midHeight = Resources.getSystem().displayMetrics.heightPixels * 6 / 12
    private val maxHeight = Resources.getSystem().displayMetrics.heightPixels * 7 / 12
    private var savedHeight = midHeight
    val collapsedHeight: Int
        get() = minHeight

    /**
     * Called with the current height and the target height before the height changes.
     */
    private var callback: ((Int, Int) -> Unit)? = null
    private var touchStartY = 0f

    private var dragging = false
    /**
     * Only drags that begin within 80dp of the top resize the menu; touches lower down pass
     * through to the children.
     */
    private var startedNearTop = false

    fun getCallback(): ((Int, Int) -> Unit)? {
        return callback
    }

    fun setCallback(callback: ((Int, Int) -> Unit)?) {
        this.callback = callback
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = ev.y
                startedNearTop = ev.y <= dpToPx(80f)
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive deltaY means the finger moved up, which grows the menu.
                val deltaY = touchStartY - ev.y
                // Once the movement passes 29 pixels, the gesture stays a drag until the next down
                // event, even if the finger moves back.
                dragging = if (!dragging) {
                    abs(deltaY) > 29f
                } else true
                if (canDrag(deltaY)) {
                    // For example, a height of 1000 dragged up by 500 gives 1500, which is clamped
                    // to the 1400 maximum on a 2400 px screen.
                    val h = max(
                        min(maxHeight, deltaY.toInt() + height),
                        minHeight
                    )
                    callback?.invoke(height, h)
                    layoutParams.height = h
                    // Reassigning layoutParams triggers the layout pass that applies the new
                    // height.
                    layoutParams = layoutParams
                }
            }
            MotionEvent.ACTION_UP -> {
                val deltaY = touchStartY - ev.y
                if (canDrag(deltaY)) {
                    // Snap to the max or min height depending on drag direction, distance and current height
                    val newHeight = when {
                        // On a 2400 px screen: up 20 px gives max; up 5 px at height 1300 (at
                        // least mid 1200) gives max; down 5 px at 1300 gives max; down 5 px at
                        // 1000 gives min; down 20 px gives min.
                        deltaY > 8 -> maxHeight
                        deltaY > 0 && height >= midHeight -> maxHeight
                        deltaY <= 0 && deltaY >= -8 && (deltaY >= 0 || height > midHeight) -> maxHeight
                        else -> minHeight
                    }
                    if (newHeight != height) {
                        callback?.invoke(height, newHeight)
                        animateHeight(this, newHeight) {}
                        // Returning true takes the up event away from the children once a snap
                        // starts; if the height is unchanged, false lets the children still
                        // receive it.
                        return true
                    }
                }
                return false
            }
        }
        // Other actions, such as cancel, use the default interception.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * A drag must start near the top and pass the threshold, and it cannot push past the limit in
     * its direction.
     */
    fun canDrag(deltaY: Float): Boolean = when {
        !startedNearTop || !dragging -> false
        deltaY == 0f -> false
        deltaY > 0 && height >= maxHeight -> false
        deltaY < 0 && height <= minHeight -> false
        else -> true
    }

    fun setHeightToMiddle(callback: () -> Unit) {
        savedHeight = height
        // Uses half of this context's display height, which can differ from midHeight because
        // midHeight comes from the system metrics.
        animateHeight(this, resources.displayMetrics.heightPixels / 2, callback)
    }

    companion object {
        const val INITIAL_STATE = 0

        fun animateHeight(
            view: View, desH: Int, listener: () -> Unit
        ) {
            ValueAnimator.ofInt(view.height, desH).apply {
                addUpdateListener(AnimateHeightListener(view, desH, listener))
                // The duration is one millisecond per pixel of travel, so a 400 px change lasts
                // 400 ms.
                duration = abs(desH - view.height).toLong()
                start()
            }
        }
    }
}

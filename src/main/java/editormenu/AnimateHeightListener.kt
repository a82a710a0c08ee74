package editormenu

import android.animation.ValueAnimator
import android.view.View

/** Applies the animated height to view; listener runs once the height reaches desH. */
class AnimateHeightListener(
    private val view: View, private val desH: Int, private val listener: () -> Unit,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val height = animation.animatedValue as Int
        // Reassigning layoutParams makes the view lay out again at the new height.
        view.layoutParams = view.layoutParams.apply { this.height = height }
        // The comparison is exact: the listener runs only when an animated value equals desH.
        if (height == desH) listener()
    }
}

package ixvelio.app.magiccut.screen.editor.addtext

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import ixvelio.app.magiccut.R

/** Touches of a slider, for the screen [owner] by [kind]: 2 = the cut-out editor shows its brush while the size is set. */
class SliderCallback(private val owner: Any, private val kind: Int) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) = brushVisibility(View.VISIBLE)

    override fun onStopTrackingTouch(slider: Slider) = brushVisibility(View.GONE)

    private fun brushVisibility(visibility: Int) {
        when (kind) {
            // Only kind 2 does anything, and then owner must be a Fragment or the cast throws. If
            // the fragment has no view, nothing happens.
            2 -> (owner as Fragment).view?.findViewById<View>(R.id.brushSize)?.visibility = visibility
        }
    }
}

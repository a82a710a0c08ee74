package ixvelio.app.magiccut.customview.slider

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider

/** Slider over -100..100 with 0 in the middle; changeListeners hear every value change. */
class MiddleSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs) {
    val changeListeners = mutableListOf<(Float) -> Unit>()

    init {
        valueFrom = -100f
        valueTo = 100f
        // The fromUser flag is ignored, so values set in code notify the listeners too.
        addOnChangeListener { _, value, _ -> changeListeners.forEach { it(value) } }
    }
}

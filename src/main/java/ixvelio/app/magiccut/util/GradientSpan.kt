package ixvelio.app.magiccut.util

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** Paints text with a gradient from [startColor] to [endColor] over [width] by [height] pixels. */
class GradientSpan(
    private val startColor: Int,
    private val endColor: Int,
    private val width: Int,
    private val height: Int,
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint) {
        // The gradient runs from (0, 0) to (width, height) in paint coordinates. CLAMP keeps the
        // end colours past it.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
    }
}

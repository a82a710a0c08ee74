package ixvelio.app.magiccut.screen.editor.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.math.abs

/** Centre as a fraction of the canvas; a negative scale is a flip on that axis. */
@Parcelize
data class LayerTransformInfo(
    var rotationDegree: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var centerX: Float = 0.5f,
    var centerY: Float = 0.5f,
    var imageWidth: Int = 0,
    var aspectWidth: Int = 0,
) : Parcelable {
    var flipX: Boolean
        get() = scaleX < 0
        set(value) { if (value != flipX) scaleX = -scaleX }
    var flipY: Boolean
        get() = scaleY < 0
        set(value) { if (value != flipY) scaleY = -scaleY }

    fun transform(block: LayerTransformInfo.() -> Unit) = block()

    /** Drops rotation and flips, keeping size and position. */
    fun reset() {
        rotationDegree = 0f
        // Keeps the magnitude: a scale of -1.5 becomes 1.5.
        scaleX = abs(scaleX)
        scaleY = abs(scaleY)
    }
}

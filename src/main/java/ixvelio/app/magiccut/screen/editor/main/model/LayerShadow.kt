package ixvelio.app.magiccut.screen.editor.main.model

import android.graphics.Color
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * id names the preset an edited copy came from. intensity, blur and distance run 0..100;
 * direction -100..100 turns the offset from straight below (0) to the right (100) or left (-100).
 */
@Parcelize
data class LayerShadow(
    val id: Int,
    val intensity: Int = 50,
    val blur: Int = 20,
    val color: Int = Color.BLACK,
    val distance: Float = 20f,
    val direction: Float = 0f,
) : Parcelable {
    companion object {
        /**
         * None zeroes intensity, blur and distance under id 0. The other presets share intensity
         * 50, blur 20, distance 20 and black, and differ only in direction. Direction 50 lies
         * halfway from straight below toward the right.
         */
        @JvmField val None = LayerShadow(0, intensity = 0, blur = 0, distance = 0f)
        @JvmField val Below = LayerShadow(1)
        @JvmField val Right = LayerShadow(2, direction = 100f)
        @JvmField val BelowRight = LayerShadow(3, direction = 50f)
        @JvmField val BelowLeft = LayerShadow(4, direction = -50f)
    }
}

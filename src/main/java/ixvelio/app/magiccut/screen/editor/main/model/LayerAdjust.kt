package ixvelio.app.magiccut.screen.editor.main.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One image adjustment of a layer; value runs -100..100, 0 leaves the layer as it is. */
@Parcelize
data class LayerAdjust(val name: String, val value: Float) : Parcelable {
    companion object {
        /**
         * These names fix which sliders the adjust menu shows and in what order. A stored adjust
         * with any other name makes setItem throw.
         */
        val NAMES = listOf("brightness", "contrast", "saturation")
    }
}

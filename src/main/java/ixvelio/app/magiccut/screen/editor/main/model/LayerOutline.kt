/*
 * Holds a layer's outline settings and two white, unblurred presets: None with size 0 and Default
 * with size 10.
 */
package ixvelio.app.magiccut.screen.editor.main.model

import android.graphics.Color
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** size and blur run 0..100; size 0 is no outline. */
@Parcelize
data class LayerOutline(val size: Int, val blur: Int, val color: Int) : Parcelable {
    companion object {
        @JvmField val None = LayerOutline(0, 0, Color.WHITE)
        @JvmField val Default = LayerOutline(10, 0, Color.WHITE)
    }
}

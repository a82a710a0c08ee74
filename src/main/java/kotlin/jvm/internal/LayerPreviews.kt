/*
 * Fills layer previews: a background view from its image Uri through Coil or from a parsed colour
 * string, and a text view's typeface.
 */
package kotlin.jvm.internal

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import coil.load

object LayerPreviews {
    /** Shows a background: its image when it has one, else its color. */
    @JvmStatic
    fun showBackground(view: ImageView, color: String?, uri: Uri?) {
        // With neither an image nor a colour, the drawable is cleared.
        if (uri != null) view.load(uri) else view.setImageDrawable(color?.let { ColorDrawable(Color.parseColor(it)) })
    }

    @JvmStatic
    fun setFont(view: TextView, font: String?, textStyle: Int) {
        view.typeface = Typeface.create(font, textStyle)
    }
}

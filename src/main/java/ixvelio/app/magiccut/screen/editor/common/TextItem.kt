package ixvelio.app.magiccut.screen.editor.common

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import ixvelio.app.magiccut.data.template.ConceptText

/** font is a font family name (null: the default family); textStyle a Typeface style; align that of the lines. */
data class TextItem(
    val text: String,
    val font: String? = null,
    val textStyle: Int = Typeface.NORMAL,
    val textColor: Int = Color.BLACK,
    val textSize: Float = 24f,
    val align: Paint.Align = Paint.Align.LEFT,
)

object TextItems {
    /** The text item of a template's text concept; no colour is black, no size the default. */
    @JvmStatic
    fun fromText(text: ConceptText) = TextItem(
        text.text, text.font, textColor = text.color?.let { Color.parseColor(it) } ?: Color.BLACK, textSize = text.size ?: 24f,
    )
}

package ixvelio.app.magiccut.screen.editor.common

import android.graphics.Color
import android.graphics.Typeface

/** font is a font family name (null: the default family); textStyle a Typeface style. */
data class TextItem(
    val text: String,
    val font: String? = null,
    val textStyle: Int = Typeface.NORMAL,
    val textColor: Int = Color.BLACK,
    val textSize: Float = 24f,
)

package text

import androidx.core.text.HtmlCompat

object HtmlText {
    @JvmStatic
    fun fromHtml(source: String, flags: Int): CharSequence = HtmlCompat.fromHtml(source, flags)
}

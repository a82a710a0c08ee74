/*
 * Builds a vertical, centred column with a 24dp icon above a label, both read from android:src and
 * android:text in XML. setHighlighted tints the icon and the label together, using purple_400 or
 * dark, and mirrors the state in isSelected.
 */
package ixvelio.app.magiccut.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.dpToPx
import ixvelio.app.magiccut.R

/** A layer action: icon (android:src) over label (android:text). */
class LayerActionItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val imageView = ImageView(context)
    val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The indices used below, 0 and 1, follow the order of this attribute array.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        imageView.setImageDrawable(a.getDrawable(0))
        textView.text = a.getText(1)
        // The TypedArray must be recycled once both values are read.
        a.recycle()
        addView(imageView, LayoutParams(dpToPx(24f), dpToPx(24f)))
        addView(textView)
        // Applies the dark, unhighlighted tint before any caller sets a state.
        setHighlighted(false)
    }

    /** Marks an action whose setting differs from the default. */
    fun setHighlighted(highlighted: Boolean) {
        // Also lets state-list drawables on this view react to the highlight.
        isSelected = highlighted
        val color = ContextCompat.getColor(context, if (highlighted) R.color.purple_400 else R.color.dark)
        imageView.setColorFilter(color)
        textView.setTextColor(color)
    }
}

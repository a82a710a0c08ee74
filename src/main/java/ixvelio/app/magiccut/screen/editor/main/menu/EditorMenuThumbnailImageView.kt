/*
 * Draws a menu thumbnail clipped to 8 dp rounded corners, with a transparent-circle drawable as
 * its background and a gray 8 dp corner stroke as its foreground.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.bumptech.glide.dpToPx
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

import ixvelio.app.magiccut.R

class EditorMenuThumbnailImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.ic_transparent_circle)
        shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(dpToPx(8f).toFloat())
            .build()
        // The foreground is drawn above the image content, so the stroke stays visible over any
        // thumbnail.
        foreground = ContextCompat.getDrawable(context, R.drawable.bg_stroke_gray_corner_8dp)
    }

}

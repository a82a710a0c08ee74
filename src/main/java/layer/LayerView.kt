/*
 * Draws one editor layer as a bitmap stretched to the view's bounds. bind takes an EditorMenuItem
 * and rebuilds the content bitmap only when its key changes or nothing is cached. The key is the
 * image uri with its colour, the text item, or the background uri. bind then copies visibility,
 * lock, shadow, outline and adjustments from the item. setFilter folds auto light and the
 * adjustments into one ColorMatrix on paint, while setShadow and setOutline store values that
 * onDraw reads. onDraw paints a background's colour, or a shadow and outline made from the
 * bitmap's alpha mask, and then the content on top.
 */
package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.view.View
import androidx.core.view.isVisible
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * One layer of the preview drawn to its size: an image (a graphic in its colour), a text, or the
 * background's colour and image; with its filters, shadow and outline.
 */
class LayerView(context: Context) : View(context) {
    /**
     * Set by bind; onDraw and setFilter read it, so onDraw throws if the view is drawn before bind
     * has run.
     */
    lateinit var item: EditorMenuItem
    /**
     * The decoded, tinted or rasterised bitmap; null when decoding failed or the item kind has no
     * bitmap.
     */
    private var content: Bitmap? = null
    /**
     * Key of the content last built, compared with equals, so an equal uri-colour pair or text
     * item reuses the bitmap.
     */
    private var source: Any? = null
    private var shadow = LayerShadow.None
    private var outline = LayerOutline.None
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val effectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Height over width of the content: a 400-wide, 200-high bitmap gives 0.5; 1 when there is no
     * content.
     */
    val contentRatio: Float
        get() = content?.let { it.height.toFloat() / it.width } ?: 1f

    fun bind(item: EditorMenuItem) {
        this.item = item
        val key = when (item) {
            is EditorMenuImageItem -> item.uri to item.color
            is EditorMenuTextItem -> item.textItem
            is EditorMenuBackgroundItem -> item.uri
            else -> null
        }
        // Rebuilding also when content is null retries a decode that failed before.
        if (key != source || content == null) {
            source = key
            // An image with a colour is tinted to it, text is rasterised, and any other kind gets
            // no bitmap.
            content = when (item) {
                is EditorMenuImageItem -> decode(item.uri)?.let { b -> item.color?.let { tint(b, Color.parseColor(it)) } ?: b }
                is EditorMenuBackgroundItem -> decode(item.uri)
                is EditorMenuTextItem -> text(item.textItem)
                else -> null
            }
        }
        isVisible = item.isShow
        isEnabled = !item.isLocked
        setShadow(item.shadow)
        setOutline(item.outline)
        // Runs after content is set, because auto light samples the new bitmap.
        setFilter(item.adjusts)
    }

    fun setShadow(shadow: LayerShadow) {
        this.shadow = shadow
        invalidate()
    }

    fun setOutline(outline: LayerOutline) {
        this.outline = outline
        invalidate()
    }

    /** Brightness, contrast and saturation, each -100..100; after auto light, which stretches the image's brightness range. */
    fun setFilter(filters: List<*>) {
        val matrix = ColorMatrix()
        // Auto light applies only to image items that have content.
        val image = content?.takeIf { (item as? EditorMenuImageItem)?.isAutoLightOn == true }
        if (image != null) {
            // Samples a 64x64 copy (4096 pixels), drops fully transparent pixels and takes each
            // pixel's mean of R, G and B.
            val light = IntArray(4096).also { Bitmap.createScaledBitmap(image, 64, 64, true).getPixels(it, 0, 64, 0, 0, 64, 64) }
                .filter { Color.alpha(it) > 0 }.map { (Color.red(it) + Color.green(it) + Color.blue(it)) / 3 }
            // Stretches [low, high] to [0, 255]: with low 40 and high 200, c is 255/160 ≈ 1.59 and
            // the offset −63.75, so 40 maps to 0 and 200 to 255. coerceAtLeast(1) avoids a
            // division by zero on a flat image, and an all-transparent image gives low 0, high
            // 255, c 1.
            val low = light.minOrNull() ?: 0
            val c = 255f / ((light.maxOrNull() ?: 255) - low).coerceAtLeast(1)
            matrix.set(scale(c, -low * c))
        }
        // Each adjustment is post-concatenated, so it applies after auto light and after the
        // adjustments before it. Values become −1..1; contrast v 0.5 scales by 1.5 with offset
        // −64, which keeps 128 at 128. Any name other than brightness or contrast is treated as
        // saturation.
        filters.filterIsInstance<LayerAdjust>().forEach { adjust ->
            val v = adjust.value / 100f
            matrix.postConcat(
                when (adjust.name) {
                    "brightness" -> scale(1f, v * 255)
                    "contrast" -> scale(1 + v, 128 * -v)
                    else -> ColorMatrix().apply { setSaturation(1 + v) }
                }
            )
        }
        // Only paint gets this filter, so the shadow and outline keep their own colours.
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        invalidate()
    }

    /**
     * Scales R, G and B by c and adds offset to each; alpha passes through unchanged.
     */
    private fun scale(c: Float, offset: Float) =
        ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, offset, 0f, c, 0f, 0f, offset, 0f, 0f, c, 0f, offset, 0f, 0f, 0f, 1f, 0f))

    /**
     * Any failure opening or decoding the stream gives null instead of throwing.
     */
    private fun decode(uri: Uri?): Bitmap? = uri?.let {
        runCatching { context.contentResolver.openInputStream(it)?.use(android.graphics.BitmapFactory::decodeStream) }.getOrNull()
    }

    /**
     * SRC_IN keeps the source's alpha and replaces its colour, so the shape's silhouette takes the
     * given colour.
     */
    private fun tint(bitmap: Bitmap, color: Int) = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).also {
        Canvas(it).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
    }

    /**
     * Renders at four times textSize with lines fontSpacing apart; the bitmap is at least 1 px in
     * each direction.
     */
    private fun text(item: TextItem): Bitmap {
        val p = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = item.textSize * 4
            color = item.textColor
            typeface = Typeface.create(item.font, item.textStyle)
            textAlign = item.align
        }
        val lines = item.text.split("\n")
        val width = lines.maxOf { p.measureText(it) }.coerceAtLeast(1f)
        return Bitmap.createBitmap(ceil(width).toInt(), ceil(p.fontSpacing * lines.size).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            // The x anchor is 0, half or the full width for the first, second and third Align
            // constants, matching textAlign. Subtracting ascent puts each line's top at i *
            // fontSpacing.
            lines.forEachIndexed { i, line -> canvas.drawText(line, width * item.align.ordinal / 2, i * p.fontSpacing - p.ascent(), p) }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val dst = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val bitmap = content
        val item = item
        // A background draws its colour here, and its image, if any, is drawn over it below.
        if (item is EditorMenuBackgroundItem) {
            item.color?.let { canvas.drawColor(Color.parseColor(it)) }
        } else if (bitmap != null && (shadow.intensity > 0 || outline.size > 0)) {
            val mask = bitmap.extractAlpha()
            if (shadow.intensity > 0) {
                // Distance 100 shifts by a fifth of the view width. Direction 0..100 maps to 0..90
                // degrees, with 0 pointing straight down (sin 0 in x, cos 0 in y).
                val d = shadow.distance / 100 * width / 5
                val a = Math.toRadians(shadow.direction / 100.0 * 90)
                effect(shadow.color, shadow.intensity * 255 / 100, shadow.blur)
                canvas.drawBitmap(mask, null, RectF(dst).apply { offset((d * sin(a)).toFloat(), (d * cos(a)).toFloat()) }, effectPaint)
            }
            if (outline.size > 0) {
                // Size 100 gives a radius of a tenth of the width; sixteen mask copies at 22.5°
                // steps around it form the ring.
                val r = outline.size / 100f * width / 10
                effect(outline.color, 255, outline.blur)
                for (i in 0 until 16) {
                    val a = Math.PI * i / 8
                    canvas.drawBitmap(mask, null, RectF(dst).apply { offset((r * cos(a)).toFloat(), (r * sin(a)).toFloat()) }, effectPaint)
                }
            }
        }
        // Drawn last, so the content sits over its shadow and outline.
        bitmap?.let { canvas.drawBitmap(it, null, dst, paint) }
    }

    private fun effect(color: Int, alpha: Int, blur: Int) = effectPaint.apply {
        this.color = color
        this.alpha = alpha
        // Blur 0..100 gives a radius of up to a tenth of the width, plus 1 so the radius
        // BlurMaskFilter receives stays above zero.
        maskFilter = if (blur > 0) BlurMaskFilter(blur / 100f * width / 10 + 1, BlurMaskFilter.Blur.NORMAL) else null
    }
}

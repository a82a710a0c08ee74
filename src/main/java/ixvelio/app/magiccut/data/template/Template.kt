package ixvelio.app.magiccut.data.template

import android.os.Parcelable
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import kotlinx.parcelize.Parcelize

/** A catalogue template: a background and the concepts (image and text layers) placed on it. */
@Parcelize
data class Template(
    val id: String,
    val name: String? = null,
    val premium: Boolean? = null,
    val thumbnailUrl: String? = null,
    val optimizeThumbnailUrl: String? = null,
    val concepts: List<Concept> = emptyList(),
    val shouldPickImage: Boolean? = null,
    val aspectRatio: AspectRatio = AspectRatio(1, 1),
    val background: Background? = null,
    val tags: List<String>? = null,
    val categoryId: String? = null,
) : Parcelable {
    /** The thumbnail's file name in the cache; it follows the id, so a copy with a new id gets its own. */
    val cacheThumbnailName: String
        get() = "thumb_$id.png"
}

/**
 * A width-to-height proportion. Its numbers are also scaled as canvas units, for example four
 * fifths of each side.
 */
@Parcelize
data class AspectRatio(val width: Int, val height: Int) : Parcelable

/**
 * url is resolved against the catalogue base when loaded. path and originPath are local file
 * paths.
 */
@Parcelize
data class Image(
    val url: String?,
    val width: Float,
    val height: Float,
    val path: String? = null,
    val originPath: String? = null,
) : Parcelable

/**
 * Either image or color can describe the background. generationStyleId names a
 * BackgroundGenerationStyle.
 */
@Parcelize
data class Background(
    val image: Image? = null,
    val generationStyleId: String? = null,
    val color: String? = null,
    val position: Position? = null,
    val isLocked: Boolean? = null,
    val isReplaceable: Boolean? = null,
) : Parcelable

@Parcelize
data class Concept(
    val image: Image? = null,
    val text: ConceptText? = null,
    val position: Position = Position(),
    val isLocked: Boolean? = null,
    val isReplaceable: Boolean? = null,
    val shadow: LayerShadow? = null,
    val outline: LayerOutline? = null,
    val adjusts: List<LayerAdjust>? = null,
) : Parcelable

/**
 * color is a Color.parseColor string. A null color becomes black, and a null size becomes 24.
 */
@Parcelize
data class ConceptText(
    val text: String,
    val width: Float,
    val font: String? = null,
    val color: String? = null,
    val size: Float? = null,
) : Parcelable

/** Where a concept sits: rotation in degrees, scale, and its centre as a fraction of the canvas. */
@Parcelize
data class Position(
    val rotation360: Float = 0f,
    val sclX: Float = 1f,
    val sclY: Float = 1f,
    val center: Point = Point(0.5f, 0.5f),
) : Parcelable

/**
 * Fractions of the canvas: (0.5, 0.5) is its centre.
 */
@Parcelize
data class Point(val x: Float, val y: Float) : Parcelable

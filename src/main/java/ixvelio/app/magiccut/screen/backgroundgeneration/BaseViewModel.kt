package ixvelio.app.magiccut.screen.backgroundgeneration

import android.net.Uri
import android.util.Size
import androidx.core.net.toUri
import ixvelio.app.magiccut.data.backgroundgeneration.BackgroundGenerationStyle
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Position
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

enum class BackgroundGenerationEvent { EMPTY_STYLES }

/**
 * What background generation stands on: the styles, the generated images, the cut-out as a concept
 * and the loading state (null when idle; true while a first page blocks the screen, false for more).
 */
abstract class BaseViewModel(
    private val repository: BackgroundRepository,
    protected val imageLoader: ImageLoader,
) : base.BaseViewModel() {
    val loading = MutableStateFlow<Boolean?>(null)
    /**
     * With replay 1, an event sent before the screen subscribes still reaches it. tryEmit does not
     * suspend.
     */
    val events = MutableSharedFlow<BackgroundGenerationEvent>(replay = 1)

    fun loadBackgroundGenerationStyles(): List<BackgroundGenerationStyle> = repository.styles()

    protected fun setLoading(blocking: Boolean) {
        loading.value = blocking
    }

    protected fun onLoadComplete() {
        loading.value = null
    }

    protected fun sendEvent(event: BackgroundGenerationEvent) {
        events.tryEmit(event)
    }

    protected suspend fun deleteCache(file: File) = withContext(Dispatchers.IO) {
        // Only the file of that name inside the repository's cache directory is deleted.
        File(repository.cacheDir, file.name).delete()
    }

    /** The generated background for [styleId] of a [ratio] template, [width] x [height], as a file in the cache. */
    protected suspend fun generateImage(
        styleId: String, ratio: AspectRatio, imagePath: Uri?, width: Int, height: Int, maskUri: Uri?,
    ): Image? = withContext(Dispatchers.IO) {
        // The object mask is used when present; otherwise the whole image is used. A failed
        // generation gives null.
        val file = repository.generate(styleId, width, height, imageLoader.load(maskUri ?: imagePath)) ?: return@withContext null
        // Holds both the file URI and the plain path of the generated file.
        Image(file.toUri().toString(), width.toFloat(), height.toFloat(), path = file.path)
    }

    /** The cut-out as the template's replaceable concept, centred and filling most of the canvas. */
    protected suspend fun createConcept(data: RemovingImageData, ratio: AspectRatio): Concept {
        val bitmap = imageLoader.load(data.objectMaskUri)
        // A bitmap that can't be loaded counts as ratio 1. For ratio 1000:500 the box is 800x400,
        // and a 2:1 cut-out fills it at 800x400.
        val size = fitSize((bitmap?.width ?: 1).toFloat() / (bitmap?.height ?: 1), ratio.width * 4 / 5, ratio.height * 4 / 5)
        val uri = data.objectMaskUri
        // Position() puts the concept at the canvas centre, unrotated and unscaled.
        return Concept(
            image = Image(uri?.toString(), size.width.toFloat(), size.height.toFloat(), uri?.path, uri?.path),
            position = Position(),
            isReplaceable = true,
        )
    }

    /** The largest size of aspect [ratio] (width / height) within [maxWidth] x [maxHeight]. */
    protected fun fitSize(ratio: Float, maxWidth: Int, maxHeight: Int): Size =
        if (maxWidth / ratio <= maxHeight) Size(maxWidth, (maxWidth / ratio).toInt()) else Size((maxHeight * ratio).toInt(), maxHeight)
}

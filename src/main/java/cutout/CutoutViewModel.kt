package cutout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import segmentation.BackgroundSegmenter
import state.EditorState
import state.ErrorState

/** The cut-out being edited: the [original] image and its [image] with the background removed, shown within [bounds]. */
class Cutout(val id: String, val name: String, val original: Bitmap, val image: Bitmap, val bounds: Rect?)

/** Making or loading the cut-out failed. */
class CutoutError(override val message: String) : ErrorState

/**
 * Makes the cut-out of the image the screen was opened with and loads saved cut-outs; [state]
 * tells the editor whether it is loading, ready or failed.
 */
class CutoutViewModel(private val context: Context, handle: SavedStateHandle) : ViewModel() {
    /**
     * Starts as Loading. With no image extra nothing loads and it stays Loading.
     */
    val state = MutableStateFlow<EditorState>(EditorState.Loading)
    val cutout = MutableStateFlow<Cutout?>(null)

    // Segmentations already made, by cut-out id, so that a snapshot reloads without running it again.
    private val cutouts = mutableMapOf<String, Pair<Bitmap, Bitmap>>()
    /**
     * Replayed by retry, so the same id, bounds and flag are used again.
     */
    private var lastLoad: (() -> Unit)? = null
    private var job: Job? = null

    init {
        // The name is the file name without its extension, or "cutout" when the uri has no path.
        handle.get<Uri>(EXTRA_IMAGE)?.let { uri ->
            loadCutout(uri.toString(), uri.lastPathSegment?.substringBeforeLast('.') ?: "cutout", null)
        }
    }

    /**
     * Loads [cutoutId] (an image uri) as the cut-out, shown within [bounds]. With [removeBackground]
     * the segmenter cuts the image; without it, the cut-out already made for the id is reused, or
     * the image is taken as a cut-out itself.
     */
    fun loadCutout(cutoutId: String, name: String, bounds: Rect?, removeBackground: Boolean = true) {
        // Set before the load starts, so retry also repeats a load that failed.
        lastLoad = { loadCutout(cutoutId, name, bounds, removeBackground) }
        // A new load cancels the one in flight.
        job?.cancel()
        state.value = EditorState.Loading
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Reuse needs removeBackground false and a cached entry. Otherwise the image is
                // decoded again.
                val made = cutouts[cutoutId]?.takeIf { !removeBackground } ?: run {
                    val image = context.contentResolver.openInputStream(Uri.parse(cutoutId)).use { BitmapFactory.decodeStream(it) }
                        ?: throw IllegalArgumentException("Not an image: $cutoutId")
                    // Without segmentation, the original of the cut-out shown now is kept, even
                    // when cutoutId is another image.
                    val original = cutout.value?.original?.takeIf { !removeBackground } ?: image
                    original to if (removeBackground) BackgroundSegmenter.cut(image) else image
                }
                // A load with removeBackground replaces the cached pair for the id.
                cutouts[cutoutId] = made
                cutout.value = Cutout(cutoutId, name, made.first, made.second, bounds)
                state.value = EditorState.Ready
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load is not reported as a CutoutError.
                throw e
            } catch (e: Exception) {
                // Any other failure, a stream that is not an image included, becomes a
                // CutoutError.
                state.value = CutoutError(e.message ?: e.toString())
            }
        }
    }

    /** Cuts the current image out again. */
    fun refreshCutout() {
        // With no cut-out yet, the last load is repeated instead.
        val current = cutout.value ?: return retry()
        loadCutout(current.id, current.name, current.bounds, removeBackground = true)
    }

    /** Runs the last load again. */
    fun retry() {
        // Does nothing before the first load.
        lastLoad?.invoke()
    }

    /** The editor could not show the loaded cut-out. */
    fun onEditorError(error: ErrorState) {
        state.value = error
    }

    fun onEditorReady() {
        state.value = EditorState.Ready
    }

    fun cancel() {
        // The state is left as it was.
        job?.cancel()
    }

    companion object {
        const val EXTRA_IMAGE = "image"
    }
}

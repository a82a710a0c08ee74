package editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cutout.Cutout
import ixvelio.app.magiccut.screen.removebg.customview.BrushStroke
import java.io.File
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import state.ErrorState

/** The editor could not show or save the cut-out. */
class EditorError(override val message: String) : ErrorState

/** A state of the editor to go back to: the cut-out, its crop and its brush strokes. */
data class EditorSnapshot(
    val cutoutId: String,
    val name: String,
    val bounds: Rect?,
    val undoStack: Stack<BrushStroke>,
    val redoStack: Stack<BrushStroke>,
)

/**
 * The cut-out editor's state: the brush tool and size, the edited cut-out, the crops in [history]
 * and the brush strokes kept across view recreation; exports the result.
 */
class MainEditorViewModel(private val handle: SavedStateHandle) : ViewModel() {
    enum class Tool { ERASE, RESTORE }

    enum class Layer { CUTOUT, ORIGINAL }

    data class UiState(val tool: Tool = Tool.ERASE)

    /** The snapshots undo and redo go back to. */
    class History {
        val undoActions = Stack<EditorSnapshot>()
        val redoActions = Stack<EditorSnapshot>()
    }

    val uiState = MutableStateFlow(UiState())
    val toolState = uiState.map { it.tool }.distinctUntilChanged()
    val brushSize = MutableStateFlow(DEFAULT_BRUSH_SIZE)

    /** The cut-out as edited, in the size of the original. */
    val layers = MutableStateFlow<Bitmap?>(null)
    val selectedLayer = MutableStateFlow(Layer.CUTOUT)
    val history = History()

    /** The sizes of the history's undo and redo stacks. */
    val undoRedoState = MutableStateFlow(0 to 0)
    /**
     * CONFLATED keeps only the newest snapshot if the collector falls behind, so trySend never
     * fails for lack of space. With receiveAsFlow, each snapshot goes to one collector only.
     */
    private val snapshots = Channel<EditorSnapshot>(Channel.CONFLATED)
    val snapshot = snapshots.receiveAsFlow()

    /** The saved cut-out's file, or why saving failed. */
    val exported = MutableSharedFlow<Result<Uri>>(extraBufferCapacity = 1)

    var undoStack: Stack<BrushStroke>? = null
    var redoStack: Stack<BrushStroke>? = null

    /** The cut-out shown. */
    var cutout: Cutout? = null

    /** Opened with a cut-out made before, the editor starts from it. */
    suspend fun prepare() {
        // The name is the last path segment without its extension: ".../photo.png" gives "photo".
        // A URI with no path segment gives "cutout".
        handle.get<Uri>(EXTRA_CUTOUT)?.let { uri ->
            snapshots.send(EditorSnapshot(uri.toString(), uri.lastPathSegment?.substringBeforeLast('.') ?: "cutout", null, Stack(), Stack()))
        }
    }

    fun selectTool(position: Int) {
        // Position 0 is ERASE and 1 is RESTORE. Any other position throws
        // IndexOutOfBoundsException.
        uiState.value = uiState.value.copy(tool = Tool.entries[position])
    }

    /** Crops the cut-out to its visible pixels; undo gives the crop before back. */
    fun onCropClicked() {
        val current = cutout ?: return
        val image = layers.value ?: return
        // With no crop yet, the whole image is searched.
        val area = current.bounds ?: Rect(0, 0, image.width, image.height)
        var box: Rect? = null
        for (y in area.top until area.bottom) for (x in area.left until area.right) {
            // ushr 24 leaves the alpha byte, so fully transparent pixels such as 0x00FFFFFF are
            // skipped.
            if (image.getPixel(x, y) ushr 24 == 0) continue
            // Rect right and bottom are exclusive, hence the +1. The box grows to the smallest
            // rect holding every visible pixel.
            box = box?.apply { union(x, y, x + 1, y + 1) } ?: Rect(x, y, x + 1, y + 1)
        }
        // If nothing is visible, or the crop is already tight, no history entry is made.
        if (box == null || box == area) return
        // The undo entry holds the crop before this one, and a new crop ends any redo.
        history.undoActions.push(snapshotOf(current.bounds))
        history.redoActions.clear()
        // Only a snapshot is sent here; cutout and its bounds are not changed in this method.
        restore(snapshotOf(box))
    }

    /**
     * The brush undo strokes are copied into a new stack, so later strokes don't change the
     * snapshot. Its redo strokes start empty.
     */
    private fun snapshotOf(bounds: Rect?): EditorSnapshot {
        // Throws if no cut-out is set.
        val current = cutout!!
        return EditorSnapshot(current.id, current.name, bounds, (undoStack ?: Stack()).copied(), Stack())
    }

    private fun Stack<BrushStroke>.copied() = Stack<BrushStroke>().also { it.addAll(this) }

    private fun restore(snapshot: EditorSnapshot) {
        snapshots.trySend(snapshot)
        onHistoryChanged()
    }

    fun undo() {
        if (history.undoActions.isEmpty()) return
        // The current state goes onto redo before the popped one is restored, so redo can return
        // to it.
        history.redoActions.push(snapshotOf(cutout?.bounds))
        restore(history.undoActions.pop())
    }

    fun redo() {
        if (history.redoActions.isEmpty()) return
        history.undoActions.push(snapshotOf(cutout?.bounds))
        restore(history.redoActions.pop())
    }

    /** A new brush stroke: the crops undone can no longer be redone. */
    fun onStroke() {
        // Only redo is cleared; the crops still on undo stay undoable.
        history.redoActions.clear()
        onHistoryChanged()
    }

    private fun onHistoryChanged() {
        // The pair is (undo size, redo size); for example (2, 0) after two crops.
        undoRedoState.value = history.undoActions.size to history.redoActions.size
    }

    /** Saves the edited cut-out, within its crop, as a PNG in the cache; [exported] tells the result. */
    fun exportCutout(context: Context) {
        val image = layers.value ?: return
        // The image and cutout are read on the caller's thread, before the IO coroutine starts.
        val current = cutout
        viewModelScope.launch(Dispatchers.IO) {
            // Failures arrive as Result.failure instead of throwing. With no collector, the
            // emitted result is dropped.
            exported.emit(runCatching {
                val b = current?.bounds
                // The bounds must lie within the image. For example, Rect(10, 20, 110, 70) gives a
                // 100×50 bitmap.
                val out = if (b != null) Bitmap.createBitmap(image, b.left, b.top, b.width(), b.height()) else image
                val dir = File(context.cacheDir, "cutout").apply { mkdirs() }
                // The timestamp gives each export a new file name.
                val file = File(dir, "${current?.name ?: "cutout"}_${System.currentTimeMillis()}.png")
                file.outputStream().use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
                Uri.fromFile(file)
            })
        }
    }

    /** Drops the edits, then runs [onDone]. */
    fun cancel(onDone: () -> Unit) {
        // Everything is reset first, so the (0, 0) state is published before onDone runs.
        history.undoActions.clear()
        history.redoActions.clear()
        undoStack = null
        redoStack = null
        layers.value = null
        onHistoryChanged()
        onDone()
    }

    companion object {
        const val EXTRA_CUTOUT = "cutout"
        const val DEFAULT_BRUSH_SIZE = 80
    }
}

/*
 * Drives the layer editor. downloadTemplate copies a template's remote images into the cache and
 * hands the local copy to loadTemplate, which builds the background and concept layers on the
 * editor. Edits reach the screen through editor, held by a weak reference. undo and redo move
 * UndoRedoLayerState entries between undoRedoStack's two lists and replay them without pushing new
 * history. saveTemplate writes the layers as JSON with copies of their images, and isSaved
 * compares the top of the undo list with the state recorded at that save.
 */
package layereditor

import android.net.Uri
import android.os.Bundle
import android.view.View
import base.BaseViewModel
import com.bumptech.glide.EditorItems
import com.google.gson.Gson
import history.ChangeType
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import ixvelio.app.magiccut.data.template.Background
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.data.template.ConceptText
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Point
import ixvelio.app.magiccut.data.template.Position
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoStack
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import state.LayerEditorState

/**
 * The layer editor's work: the template's download and its layers, the history, new layers, and the
 * project saved under the files dir. [editor] is the screen whose layers it changes.
 */
class LayerEditorViewModel : BaseViewModel() {
    /**
     * Starts as Loading; set to Loaded after loadTemplate and to Error when a download fails.
     */
    val uiState = MutableStateFlow<LayerEditorState>(LayerEditorState.Loading)
    val undoRedoStack = UndoRedoStack()
    /**
     * Names the project folder that saveTemplate writes to and the id in its JSON.
     */
    var templateId = ""
    private var editorRef = WeakReference<LayerEditorActivity>(null)
    /**
     * Null once the activity is gone; the methods below then return without effect.
     */
    var editor: LayerEditorActivity?
        get() = editorRef.get()
        set(value) { editorRef = WeakReference(value) }
    private var template: Template? = null
    private var savedState: UndoRedoLayerState? = null
    private val context get() = MagicCutApplication.instance

    /**
     * Compares by reference, so undoing and then redoing back to the saved entry counts as saved
     * again. A fresh editor with no history and no save is also saved (null === null).
     */
    fun isSaved() = undoRedoStack.undoStack.lastOrNull() === savedState

    /** Gives the editor the template's background and a layer per concept, first concept lowest. */
    suspend fun loadTemplate(template: Template) {
        // Stored even when there is no editor, because saveTemplate uses it as the base.
        this.template = template
        val editor = editor ?: return
        val bg = template.background
        val background = EditorMenuBackgroundItem(
            bg?.color, bg?.image?.path?.let { Uri.fromFile(File(it)) }, "Background", View.generateViewId(),
            bg?.position?.let { LayerTransformInfo(it.rotation360, it.sclX, it.sclY, it.center.x, it.center.y) } ?: LayerTransformInfo(),
            bg?.isLocked == true, generationStyleId = bg?.generationStyleId,
        )
        editor.getLayerController().backgroundItem = background
        editor.getLayerPreview().addLayer(background)
        // Concepts the editor can't turn into a layer are dropped. Loaded layers push no history,
        // so undo can't remove them.
        template.concepts.mapNotNull { editor.createLayerFromConcept(it) }
            .forEach { editor.addLayer(it, isPushHistory = false, toTop = false) }
        uiState.value = LayerEditorState.Loaded
    }

    suspend fun downloadTemplate(template: Template) {
        uiState.value = LayerEditorState.Loading
        // Per-template cache folder; fetch reuses an image whose path already exists on disk.
        val dir = File(context.cacheDir, "template_${template.id}").apply { mkdirs() }
        val local = try {
            // All downloads run on IO. An IOException from any one of them sets Error, emits it on
            // errors and keeps nothing; other exceptions are not caught here.
            withContext(Dispatchers.IO) {
                template.copy(
                    background = template.background?.let { it.copy(image = it.image?.fetch(File(dir, "background"))) },
                    concepts = template.concepts.mapIndexed { i, c -> c.copy(image = c.image?.fetch(File(dir, "concept_$i"))) },
                )
            }
        } catch (e: IOException) {
            uiState.value = LayerEditorState.Error
            errors.tryEmit(LayerEditorState.Error)
            return
        }
        loadTemplate(local)
    }

    private fun Image.fetch(file: File): Image {
        // An image already on disk is returned as is; otherwise url is copied into file and both
        // paths point to that file.
        if (path != null && File(path).exists()) return this
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return copy(path = file.path, originPath = file.path)
    }

    fun undo() = move(undoRedoStack.undoStack, undoRedoStack.redoStack, true)

    fun redo() = move(undoRedoStack.redoStack, undoRedoStack.undoStack, false)

    private fun move(from: MutableList<UndoRedoLayerState>, to: MutableList<UndoRedoLayerState>, undo: Boolean) {
        // An empty list does nothing. The entry moves to the other list even when there is no
        // editor left to replay it.
        val state = from.removeLastOrNull() ?: return
        to.add(state)
        val editor = editor ?: return
        when (state.type) {
            ChangeType.ADD, ChangeType.REMOVE ->
                if ((state.type == ChangeType.REMOVE) == undo) {
                    // A background goes straight to the preview and the controller rather than
                    // through addLayer.
                    if (state.item is EditorMenuBackgroundItem) editor.getLayerPreview().addLayer(state.item).also { editor.getLayerController().backgroundItem = state.item }
                    else editor.addLayer(state.item, isPushHistory = false, position = state.index)
                } else {
                    editor.removeLayer(state.item, false)
                }
            else -> (if (undo) state.oldItem else state.item)?.let { editor.updateLayer(newItem = it, addHistoryAction = false) }
        }
        editor.updateUndoRedo()
    }

    suspend fun applyShape(shape: ImageGraphicShape, item: EditorMenuImageItem) {
        val uri = render(shape)
        // Keeps the layer's colour, or a fixed default, and marks it as a graphic.
        editor?.updateLayer(item, item.copy(uri = uri, title = shape.name, isGraphic = true, color = item.color ?: "#7E57C2"))
    }

    suspend fun addShape(shape: ImageGraphicShape) {
        val uri = render(shape)
        editor?.addLayer(newImage(uri, shape.name).copy(isGraphic = true, color = "#7E57C2"))
    }

    suspend fun addImageLayer(uri: Uri) {
        editor?.addLayer(newImage(uri, "Image"))
    }

    suspend fun applyResize(result: ResizeActivity.ResizeResult) = addImageLayer(result.uri)

    private suspend fun render(shape: ImageGraphicShape) = withContext(Dispatchers.IO) {
        // The file is named by shape name, so rendering the same shape again overwrites its
        // earlier file.
        Uri.fromFile(shape.render(File(context.cacheDir, "shape_${shape.name}.png")))
    }

    /**
     * New layers start half the aspect width wide (1080 gives 540), or 0 when there is no editor
     * or ratio.
     */
    private fun halfWidth() = (editor?.aspectRatio?.width ?: 0).let { LayerTransformInfo(imageWidth = it / 2, aspectWidth = it) }

    private fun newImage(uri: Uri, title: String) = EditorMenuImageItem(uri, title, View.generateViewId(), halfWidth())

    fun onTextResult(item: EditorMenuTextItem?, result: Bundle) {
        // Blank or missing text does nothing. A null item adds a new text layer; otherwise only
        // the existing layer's text changes.
        val text = result.getString("text")?.takeIf { it.isNotBlank() } ?: return
        val editor = editor ?: return
        if (item == null) {
            editor.addLayer(EditorMenuTextItem(View.generateViewId(), TextItem(text), halfWidth()))
        } else {
            editor.updateLayer(item, item.copy(textItem = item.textItem.copy(text = text)))
        }
    }

    /** Writes the template with the editor's layers, and their images, to files/projects/<templateId>. */
    suspend fun saveTemplate() {
        val editor = editor ?: return
        val base = template ?: return
        val layers = editor.getLayerItems().reversed()
        val background = editor.getBackgroundItem()
        // Captured before the write, so isSaved compares against the history as it was when the
        // save began.
        val state = undoRedoStack.undoStack.lastOrNull()
        val aspectWidth = base.aspectRatio.width
        withContext(Dispatchers.IO) {
            val dir = File(context.filesDir, "projects/$templateId").apply { mkdirs() }
            fun Uri.keep(): String? {
                // Images already in the project folder keep their path, others are copied under a
                // nanoTime name, and a Uri that can't be opened drops that image layer.
                if (path?.startsWith(dir.path) == true) return path
                val file = File(dir, "image_${System.nanoTime()}")
                context.contentResolver.openInputStream(this)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
                return file.path
            }
            fun LayerTransformInfo.position() = Position(rotationDegree, scaleX, scaleY, Point(centerX, centerY))
            // Rescales width to the template's aspect width: a 540-wide image on a 1080 layout
            // saved to a 2160 template becomes 1080. If either width is 0, the width is kept as
            // is.
            fun LayerTransformInfo.width() = if (aspectWidth > 0 && this.aspectWidth > 0) imageWidth.toFloat() * aspectWidth / this.aspectWidth else imageWidth.toFloat()
            val concepts = layers.mapNotNull { layer ->
                val t = layer.transformInfo
                // Image or text is filled in below; other item kinds are left out of concepts.
                val concept = Concept(null, null, t.position(), layer.isLocked, layer.isReplaceable, layer.shadow, layer.outline, layer.adjusts)
                when (layer) {
                    is EditorMenuImageItem -> layer.uri?.keep()?.let { concept.copy(image = Image(null, t.width(), 0f, it, it)) }
                    is EditorMenuTextItem -> layer.textItem.let { concept.copy(text = ConceptText(it.text, t.width(), it.font, EditorItems.hexColor(it.textColor), it.textSize)) }
                    else -> null
                }
            }
            // A background whose layerId is NO_ID is not saved; its image, if it has one, is
            // copied like the layers' images.
            val bg = background.takeIf { it.layerId != View.NO_ID }?.run { Background(uri?.keep()?.let { Image(null, 0f, 0f, it, it) }, generationStyleId, color, transformInfo.position(), isLocked) }
            // Overwrites project.json with the template's other fields and this project's id.
            File(dir, "project.json").writeText(Gson().toJson(base.copy(id = templateId, concepts = concepts, background = bg)))
        }
        // Only reached when the write finished without throwing.
        savedState = state
    }
}

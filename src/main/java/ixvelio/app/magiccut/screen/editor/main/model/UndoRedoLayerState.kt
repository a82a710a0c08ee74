package ixvelio.app.magiccut.screen.editor.main.model

import editor.menu.layer.EditorMenuItem
import history.ChangeType

/** One recorded change: the layer after it, the layer before it (updates), its list index (removals). */
data class UndoRedoLayerState(val item: EditorMenuItem, val type: ChangeType, val oldItem: EditorMenuItem?, val index: Int)

/** The editor's history: the changes undo takes back, and the undone ones redo applies again. */
class UndoRedoStack(
    val undoStack: MutableList<UndoRedoLayerState> = mutableListOf(),
    val redoStack: MutableList<UndoRedoLayerState> = mutableListOf(),
)

/*
 * Creates UndoRedoLayerState records; oldItem defaults to null and index to 0.
 */
package undo

import editor.menu.layer.EditorMenuItem
import history.ChangeType
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState

object UndoStates {
    @JvmStatic
    fun create(item: EditorMenuItem, type: ChangeType, oldItem: EditorMenuItem? = null, index: Int = 0) =
        UndoRedoLayerState(item, type, oldItem, index)
}

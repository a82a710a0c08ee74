package state

/** The layer editor's state: its template loading, loaded, failed to download; or the screen done. */
sealed class LayerEditorState {
    /**
     * Sealed, so a when over these four states needs no else branch.
     */
    object Loading : LayerEditorState()
    object Loaded : LayerEditorState()
    object Error : LayerEditorState()
    object Finish : LayerEditorState()
}

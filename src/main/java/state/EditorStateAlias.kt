package state

/** The layer editor's state: its template loading, loaded, failed to download; or the screen done. */
sealed class EditorStateAlias {
    object Loading : EditorStateAlias()
    object Loaded : EditorStateAlias()
    object Error : EditorStateAlias()
    object Finish : EditorStateAlias()
}

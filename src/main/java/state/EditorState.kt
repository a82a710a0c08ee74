package state

/** A state of the cut-out editor's work; the error states block the editor until retried. */
interface EditorState {
    /** The cut-out is being made or loaded. */
    object Loading : EditorState

    /** The cut-out is shown and can be edited. */
    object Ready : EditorState
}

/** A failed step: its message is shown in the error popup. */
interface ErrorState : EditorState {
    /**
     * Every ErrorState is also an EditorState, so it can go wherever a state is expected.
     */
    val message: String
}

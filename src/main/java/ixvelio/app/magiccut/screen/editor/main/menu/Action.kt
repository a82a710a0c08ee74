package ixvelio.app.magiccut.screen.editor.main.menu

/** What a tap in the text layer menu asks for. */
enum class Action {
    /**
     * valueOf needs the exact upper-case names, such as "EDIT_TEXT".
     */
    EDIT_TEXT, TEXT_STYLE, TEXT_ALIGNMENT, OPEN_TRANSFORM, DUPLICATE, DELETE, SHADOW, ADJUST, OUTLINE,
    LOCK, RESET, UNLOCK,
}

package com.facebook.appevents

import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem

object p_2 {
    /** A background with neither color nor image is the template's blank sample. */
    @JvmStatic
    fun l(item: EditorMenuBackgroundItem): Boolean = item.color == null && item.uri == null
}

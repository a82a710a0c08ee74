/*
 * Java-callable outline check; delegates to k_2, true when size is zero or less.
 */
package com.facebook.appevents

import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline

object SharedChecks {
    @JvmStatic
    fun isOutlineDefault(outline: LayerOutline): Boolean = k_2.isOutlineDefault(outline)
}

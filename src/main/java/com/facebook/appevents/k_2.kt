package com.facebook.appevents

import android.os.SystemClock
import android.view.View
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline

object k_2 {
    private const val CLICK_INTERVAL_MS = 500L

    /** Click listener that drops a repeated tap on the same view within half a second. */
    @JvmStatic
    fun Y(view: View, onClick: (View) -> Unit) {
        var lastClick = Long.MIN_VALUE / 2
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= CLICK_INTERVAL_MS) {
                lastClick = now
                onClick(it)
            }
        }
    }

    /** True when the outline draws nothing. */
    @JvmStatic
    fun P(outline: LayerOutline): Boolean = outline.size <= 0
}

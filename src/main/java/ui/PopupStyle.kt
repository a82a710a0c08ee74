package ui

import android.view.Gravity

/** The styles of the app's popups: where on the screen they show. */
enum class PopupStyle(val gravity: Int) {
    /**
     * The popup window's gravity constant, centred on the screen.
     */
    DEFAULT(Gravity.CENTER),
}

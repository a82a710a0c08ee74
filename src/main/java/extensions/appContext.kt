package extensions

import android.content.Context
import ixvelio.app.magiccut.MagicCutApplication

/**
 * Returns the application set in onCreate; calling it earlier throws.
 */
fun MagicCutApplication.Companion.appContext(): Context = instance

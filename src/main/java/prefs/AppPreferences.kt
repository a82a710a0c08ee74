/*
 * Lazily creates one process-wide wrapper over the private snap_edit preferences.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences file, "snap_edit". */
class AppPreferences private constructor(val preferences: SharedPreferences) {
    companion object {
        @Volatile
        private var shared: AppPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            shared ?: synchronized(this) {
                // The second null check, inside the lock, keeps two threads from each creating an
                // instance.
                shared ?: AppPreferences(context.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)).also { shared = it }
            }
    }
}

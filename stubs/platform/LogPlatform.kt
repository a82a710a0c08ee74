// Stands in for an HTTP client's platform log sink (the current platform, logging to android.util.Log)
package platform

import android.util.Log

class LogPlatform private constructor() {
    fun log(message: String, level: Int) {
        Log.println(level, "LogPlatform", message)
    }

    companion object {
        @JvmField
        val current = LogPlatform()

        // The defaults form: bit 2 of defaults means the level was left out, so INFO is used.
        @JvmStatic
        fun log(platform: LogPlatform, message: String, level: Int, defaults: Int) {
            platform.log(message, if (defaults and 2 != 0) Log.INFO else level)
        }
    }
}

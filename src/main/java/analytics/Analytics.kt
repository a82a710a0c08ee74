package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ixvelio.app.magiccut.MagicCutApplication

/** The app's event log over Firebase Analytics. */
class Analytics private constructor(val tracker: Tracker) {

    class Tracker(private val analytics: FirebaseAnalytics) {
        /** Logs the event [name] with [params]. */
        fun zzy(name: String, params: Bundle) = analytics.logEvent(name, params)
    }

    companion object {
        @JvmStatic
        fun get() = Analytics(Tracker(FirebaseAnalytics.getInstance(MagicCutApplication.instance)))
    }
}

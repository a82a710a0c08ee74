package com.fb

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics

/** Records that the user came back to [activity] (an app_open event). */
object AppOpenEvent {
    @JvmStatic
    fun process(activity: Activity) {
        // Logs the standard app_open event with no parameters.
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.APP_OPEN, null)
    }
}

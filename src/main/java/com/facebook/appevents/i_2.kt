package com.facebook.appevents

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ixvelio.app.magiccut.MagicCutApplication
import models.ScreenModel

/** Screen-view events: `N(screen).a()` logs that [ScreenModel] was shown. */
object i_2 {
    class ScreenView(private val screen: ScreenModel) {
        fun a() {
            FirebaseAnalytics.getInstance(MagicCutApplication.instance).logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName()) }
            )
        }
    }

    @JvmStatic
    fun N(screen: ScreenModel) = ScreenView(screen)
}

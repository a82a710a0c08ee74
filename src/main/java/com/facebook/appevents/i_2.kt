package com.facebook.appevents

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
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

        fun log() = a()
    }

    @JvmStatic
    fun N(screen: ScreenModel) = ScreenView(screen)

    @JvmStatic
    fun D(concept: Concept): LayerOutline = concept.outline ?: LayerOutline.None

    @JvmStatic
    fun H(concept: Concept): LayerShadow = concept.shadow ?: LayerShadow.None

    @JvmStatic
    fun A(concept: Concept): List<LayerAdjust> = concept.adjusts.orEmpty()
}

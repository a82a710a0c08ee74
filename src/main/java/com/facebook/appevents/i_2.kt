/*
 * Firebase screen-view logging and null-safe reads of a template concept's layer styling.
 * ScreenView holds the screen and logs only when log() is called, using the application instance
 * as context and the screen name as the one parameter. The three readers turn a missing outline or
 * shadow into None and missing adjusts into an empty list; k_2.imageItem uses them.
 */
package com.facebook.appevents

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import models.ScreenModel

/** Screen-view events: `screenView(screen).log()` logs that [ScreenModel] was shown. */
object i_2 {
    class ScreenView(private val screen: ScreenModel) {
        fun log() {
            FirebaseAnalytics.getInstance(MagicCutApplication.instance).logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName()) }
            )
        }
    }

    @JvmStatic
    fun screenView(screen: ScreenModel) = ScreenView(screen)

    @JvmStatic
    fun outlineOf(concept: Concept): LayerOutline = concept.outline ?: LayerOutline.None

    @JvmStatic
    fun shadowOf(concept: Concept): LayerShadow = concept.shadow ?: LayerShadow.None

    @JvmStatic
    fun adjustsOf(concept: Concept): List<LayerAdjust> = concept.adjusts.orEmpty()
}

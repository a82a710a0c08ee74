package controllers

import ixvelio.app.magiccut.screen.home.view.HomeCutoutEpoxyController
import ixvelio.app.magiccut.screen.home.view.HomeTopActionController

/** Makers of the home screens' list controllers, for `lazy`. */
object HomeControllers {
    /**
     * Each call makes a new controller, so each lazy owner gets its own.
     */
    val homeTopAction: () -> HomeTopActionController = { HomeTopActionController() }
    val homeCutout: () -> HomeCutoutEpoxyController = { HomeCutoutEpoxyController() }
}

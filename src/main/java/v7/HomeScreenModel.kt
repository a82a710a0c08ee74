/*
 * Gives the home screen its name for screen tracking.
 */
package v7

import models.ScreenModel

object HomeScreenModel : ScreenModel {
    override fun screenName() = "home"
}

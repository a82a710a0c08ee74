package tracking

import models.ScreenModel

/** The layer editor as analytics names it. */
object ColorControllerInitializer : ScreenModel {
    override fun screenName() = "layer_editor"
}

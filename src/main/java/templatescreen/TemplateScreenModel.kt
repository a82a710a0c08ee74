package templatescreen

import models.ScreenModel

/** The templates screen for a cut-out, as analytics names it. */
object TemplateScreenModel : ScreenModel {
    /**
     * This string is the screen's analytics name; changing it renames the screen there.
     */
    override fun screenName() = "home_template"
}

package helper

import models.ScreenModel

/**
 * The template category screen's model, from a lambda returning "template_category".
 */
object TemplateCategoryScreen {
    @JvmField
    val DEFAULT = ScreenModel { "template_category" }
}

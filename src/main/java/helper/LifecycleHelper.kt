package helper

import models.ScreenModel

object LifecycleHelper {
    @JvmField
    val DEFAULT = ScreenModel { "template_category" }
}

package utils

import ixvelio.app.magiccut.data.HomeTemplateCategory

object HomeCategoryUtils {
    @JvmStatic
    fun isWhiteCategory(category: HomeTemplateCategory): Boolean = category.type == "white"
}

/*
 * Checks whether a category's type is exactly "white", and whether a path exists.
 */
package utils

import ixvelio.app.magiccut.data.HomeTemplateCategory

object HomeCategoryUtils {
    @JvmStatic
    fun isWhiteCategory(category: HomeTemplateCategory): Boolean = category.type == "white"

    @JvmStatic
    fun isFileExists(path: String): Boolean = java.io.File(path).exists()
}

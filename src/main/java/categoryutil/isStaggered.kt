/*
 * True only when type equals "staggered" exactly; anything else, null included, is false.
 */
package categoryutil

import ixvelio.app.magiccut.data.HomeTemplateCategory

fun HomeTemplateCategory.isStaggered(): Boolean = type == "staggered"

// Stands in for the Kotlin stdlib's array joinToString (its defaults form) under an R8 name
package bi

object a_2 {
    @JvmStatic
    fun E0(items: Array<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?, truncated: CharSequence?, defaults: Int): String =
        items.joinToString(separator, prefix ?: "", postfix ?: "", truncated = truncated ?: "...")
}

/*
 * Converts any value into another value, of any type.
 */
package ui.compose

interface ValueConverter {
    fun convert(any: Any): Any
}

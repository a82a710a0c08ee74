// Stands in for Kotlin type-system internals: the conversion of a type argument's variance to its number
package sd

object i_2 {
    @JvmStatic
    fun H(variance: Any?): Int = (variance as Enum<*>).ordinal
}

// Stands in for Kotlin-reflect internals: the lookup of a descriptor's members
package wm

interface j_2 {
    fun H(receiver: Any?): Iterable<*>
}

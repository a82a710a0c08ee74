// Stands in for Kotlin-reflect internals: a lazily computed value and the context that computes it
package k1

class i_2(@JvmField val a: () -> Any?)

interface h_2 {
    fun a(receiver: i_2): Any?
}

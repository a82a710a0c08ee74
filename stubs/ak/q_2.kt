// Stands in for Kotlin-reflect internals: the part of the type-system context that infers a declaration's visibility
package ak

interface q_2 {
    fun a0(descriptor: pi.d_2)
}

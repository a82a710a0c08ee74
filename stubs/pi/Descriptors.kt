// Stands in for Kotlin-reflect internals: a declaration descriptor and the descriptor modality
package pi

enum class y_2 { FINAL, SEALED, OPEN, ABSTRACT }

/** A declaration: its name, its members and the original declaration it was substituted from. */
class d_2(private val name: String, private val members: List<Any?> = emptyList(), private val original: d_2? = null) {
    fun a(): d_2 = original ?: this

    fun f(): Collection<Any?> = members

    override fun toString() = name
}

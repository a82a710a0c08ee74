// Stands in for the data-transport runtime's uploader factory (a component of its resolved dependencies)
package q9

class k_2(private vararg val parts: ih.a_2) : ih.a_2 {
    override fun get(): Any = parts.map { it.get() }
}

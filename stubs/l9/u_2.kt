// Stands in for the data-transport runtime's factories of the event store (kind 2), scheduler (kind 1) and runtime (kind 0)
package l9

class u_2(
    private val a: ih.a_2,
    private val b: ih.a_2,
    private val c: ih.a_2,
    private val d: ih.a_2,
    private val e: ih.a_2,
    private val kind: Int,
) : ih.a_2 {
    // The store opens the file its creation factory (d) names; the other kinds are their resolved dependencies.
    override fun get(): Any = if (kind == 2) r9.k_2(d.get() as java.io.File) else listOf(a.get(), b.get(), c.get(), d.get(), e.get())
}

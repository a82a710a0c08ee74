// Stands in for the data-transport runtime's factories of the package name (d_2 kind 1), scheduling config (d_2 kind 0), work scheduler (e_2 kind 0) and work initializer (e_2 kind 1)
package p9

import android.content.Context

class d_2(private val source: ih.a_2, private val kind: Int) : ih.a_2 {
    // Kind 1 is the context's package name; kind 0 is the resolved clock.
    override fun get(): Any? = if (kind == 1) (source.get() as Context).packageName else listOf(source.get())
}

// Both kinds are components of their resolved dependencies.
class e_2(private val a: ih.a_2, private val b: ih.a_2, private val c: ih.a_2, private val d: ih.a_2, val kind: Int) : ih.a_2 {
    override fun get(): Any = listOf(a.get(), b.get(), c.get(), d.get())
}

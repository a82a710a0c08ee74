// Stands in for the data-transport runtime's factories of the creation context (e_2 kind 0), the store file (e_2 kind 1) and the backend registry (g_2)
package m9

import android.content.Context

class e_2(private val a: ih.a_2, private val b: ih.a_2, private val c: ih.a_2, private val kind: Int) : ih.a_2 {
    // Kind 1 is the store's file, named from its name and schema version; kind 0 is the resolved context and clocks.
    override fun get(): Any = when (kind) {
        1 -> (a.get() as Context).getDatabasePath("${b.get()}-${c.get()}")
        else -> listOf(a.get(), b.get(), c.get())
    }
}

class g_2(private val context: ih.a_2, private val creation: ih.a_2) : ih.a_2 {
    override fun get(): Any = listOf(context.get(), creation.get())
}

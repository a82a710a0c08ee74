// Stands in for Kotlin-reflect internals: the incomplete-hierarchy reporter and the type the context converts values to
package hl

interface s_2 {
    fun P(descriptor: si.c_2, list: ArrayList<*>)
}

interface q0_2

// Stands in for the data-transport runtime's Provider (a get() for one dependency)
package ih

fun interface a_2 {
    fun get(): Any?
}

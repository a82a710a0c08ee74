// Stands in for the data-transport runtime's time module: provides the wall clock
package c8

import java.util.function.LongSupplier

object l_2 {
    @JvmField
    val i = ih.a_2 { LongSupplier(System::currentTimeMillis) }
}

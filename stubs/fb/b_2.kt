// Stands in for the data-transport runtime's executor module: provides the executor its work runs on
package fb

import java.util.concurrent.Executors

object b_2 {
    @JvmField
    val a = ih.a_2 { Executors.newSingleThreadExecutor() }
}

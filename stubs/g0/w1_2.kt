// Stands in for the holder of the shared linked state map (an ordered set of keys, empty at start)
package g0

import kotlinx.coroutines.flow.MutableStateFlow

object w1_2 {
    @JvmField
    val s = MutableStateFlow<Any?>(l0.b_2(v7.a_2.g, v7.a_2.g, k0.c_2.c))
}

// Stands in for kotlinx.coroutines' MutableStateFlow: a value with compare-and-set
package tk

import java.util.concurrent.atomic.AtomicReference

class y1_2(initial: Any?) {
    private val ref = AtomicReference(initial)

    var value: Any?
        get() = ref.get()
        set(value) = ref.set(value)

    fun h(expect: Any?, update: Any?): Boolean = ref.compareAndSet(expect, update)
}

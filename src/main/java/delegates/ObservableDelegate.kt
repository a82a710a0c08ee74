package delegates

import reflection.PropertyRef
import kotlin.reflect.KProperty

/** A property delegate holding a value; [afterChange] runs after every assignment (as kotlin.properties.ObservableProperty). */
abstract class ObservableDelegate(initialValue: Any?) {
    private var value = initialValue

    abstract fun afterChange(property: PropertyRef, oldValue: Any?, newValue: Any?)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = value as T

    operator fun <T> setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val oldValue = this.value
        this.value = value
        afterChange(PropertyRef(property), oldValue, value)
    }
}

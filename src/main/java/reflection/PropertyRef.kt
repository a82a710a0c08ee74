package reflection

import kotlin.reflect.KProperty

/** The property a delegate serves. */
class PropertyRef(val property: KProperty<*>)

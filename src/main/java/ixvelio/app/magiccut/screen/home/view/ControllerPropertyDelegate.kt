package ixvelio.app.magiccut.screen.home.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** A controller property: every assignment runs [onChange] (a new model build). */
class ControllerPropertyDelegate<T>(initialValue: T, private val onChange: () -> Unit) : ObservableProperty<T>(initialValue) {
    /**
     * Runs on every assignment, even when the new value equals the old one.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = onChange()
}

/*
 * JvmStatic shortcuts. The default-shadow check passes to k_2, and each event helper builds a
 * TrackingEvent from the factory with a fixed kind. The named and action kinds also carry the
 * given name.
 */
package kotlin.jvm.internal

import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import tracking.TrackingEvent
import tracking.TrackingEventFactory

object SharedDefaults {
    @JvmStatic
    fun isShadowDefault(shadow: LayerShadow): Boolean = k_2.isShadowDefault(shadow)

    @JvmStatic
    fun defaultNamedEvent(factory: TrackingEventFactory, name: String) = TrackingEvent.of(factory, "named", name)

    @JvmStatic
    fun defaultActionEvent(factory: TrackingEventFactory, name: String) = TrackingEvent.of(factory, "action", name)

    @JvmStatic
    fun defaultShowEvent(factory: TrackingEventFactory) = TrackingEvent.of(factory, "show")

    @JvmStatic
    fun defaultClickEvent(factory: TrackingEventFactory) = TrackingEvent.of(factory, "click")
}

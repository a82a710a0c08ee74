package events

import tracking.TrackingEvent
import tracking.TrackingEventFactory

/**
 * Builds the tracking event for a template, tagged "template" with its id.
 */
object TemplateEvents {
    @JvmStatic
    fun forTemplate(factory: TrackingEventFactory, templateId: String) = TrackingEvent.of(factory, "template", templateId)
}

/*
 * Builds TrackingEvents for templates, names, actions, shows and clicks.
 */
package tracking

interface TrackingEventFactory {
    fun templateEvent(templateId: String): TrackingEvent
    fun namedEvent(name: String): TrackingEvent
    fun actionEvent(name: String): TrackingEvent
    fun showEvent(): TrackingEvent
    fun clickEvent(): TrackingEvent
}

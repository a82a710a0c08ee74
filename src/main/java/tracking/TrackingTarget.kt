/*
 * Lets TrackingEvent.of record a source's target type.
 */
package tracking

interface TrackingTarget {
    fun targetType(): String
}

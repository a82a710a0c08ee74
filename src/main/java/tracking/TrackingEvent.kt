package tracking

/**
 * An event to track: its kind, an optional name, and the target type of its source when that is a TrackingTarget.
 */
data class TrackingEvent(val kind: String, val name: String?, val target: String?) {
    companion object {
        /**
         * A source that isn't a TrackingTarget gives a null target.
         */
        @JvmStatic
        fun of(source: Any, kind: String, name: String? = null) = TrackingEvent(kind, name, (source as? TrackingTarget)?.targetType())
    }
}

package tracing

import timber.log.Timber

/** Trace points of the screens' lifecycles. */
object Tracer {
    /** Logs the calling method as a trace point. */
    @JvmStatic
    fun mark() {
        // Frame 1 is the caller of mark; frame 0 is mark itself.
        Timber.v("trace %s", Throwable().stackTrace[1])
    }
}

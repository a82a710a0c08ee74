/*
 * Cancels the held job when invoked, whatever the kind; the passed Throwable, which may be null,
 * is not used.
 */
package ui.compose

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job

class CancelOnFailureHandler(
    @JvmField val job: Job,
    @JvmField val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    fun onCancel(e: Throwable?) {
        when (kind) {
            0 -> job.cancel()
            1 -> job.cancel()
            else -> job.cancel()
        }
    }

    override fun invoke(p1: Any?) {
        onCancel(p1 as Throwable?)
    }
}

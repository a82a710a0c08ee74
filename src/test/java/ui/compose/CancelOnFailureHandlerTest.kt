/*
 * Checks that CancelOnFailureHandler, registered on one job's completion, cancels a second job
 * when the first fails.
 */
package ui.compose

import kotlinx.coroutines.Job
import org.junit.Assert.assertTrue
import org.junit.Test

class CancelOnFailureHandlerTest {

    @Test
    fun failureOfTheWatchedJobCancelsTheJob() {
        val watched = Job()
        val job = Job()
        watched.invokeOnCompletion(CancelOnFailureHandler(job, 0))
        watched.completeExceptionally(RuntimeException("failed"))
        assertTrue(job.isCancelled)
    }
}

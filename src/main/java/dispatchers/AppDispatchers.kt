package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    /** File and network work. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}

package flows

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import flowutil.observe as collectStarted

fun <T> Flow<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) = collectStarted(owner, observer)

package flowutil

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while [owner] is at least started. */
fun <T> Flow<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) {
    owner.lifecycleScope.launch {
        // Collection stops below STARTED and starts the flow over on each return; a StateFlow
        // gives its current value again.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { block(it) }
        }
    }
}

object FlowCollectors {
    /** Collects the flow while [owner] is at least in [state]. */
    @JvmStatic
    fun <T> collectWithState(flow: Flow<T>, owner: LifecycleOwner, state: Lifecycle.State, block: (T) -> Unit) {
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { flow.collect { block(it) } } }
    }

    /**
     * Same as observe, with STARTED as the state.
     */
    @JvmStatic
    fun <T> collect(flow: Flow<T>, owner: LifecycleOwner, block: (T) -> Unit) = flow.observe(owner, block)
}

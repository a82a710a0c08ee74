package kotlin.jvm.internal

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope

/** Runs [block] while the fragment's view is started ([k_2.q]). */
fun Fragment.q(block: suspend CoroutineScope.() -> Unit) = k_2.q(this, block)

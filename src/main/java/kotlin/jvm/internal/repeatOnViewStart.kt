package kotlin.jvm.internal

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope

/** Runs [block] while the fragment's view is started ([k_2.repeatOnViewStart]). */
fun Fragment.repeatOnViewStart(block: suspend CoroutineScope.() -> Unit) = k_2.repeatOnViewStart(this, block)

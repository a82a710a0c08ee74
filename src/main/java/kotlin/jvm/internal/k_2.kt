package kotlin.jvm.internal

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object k_2 {
    // The most bytes the transport graph's event store (l9.TransportComponent) may hold.
    @JvmField
    val eventStoreMaxBytes = ih.a_2 { 10L * 1024 * 1024 }

    /** Runs [block] each time [owner] is started, and cancels it when it stops. */
    @JvmStatic
    fun repeatOnStart(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) {
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }
    }

    /** True when the shadow is the None preset (or an edited copy of it). */
    @JvmStatic
    fun isShadowDefault(shadow: LayerShadow): Boolean = shadow.id == LayerShadow.None.id

    /** [repeatOnStart] over the fragment's view lifecycle. */
    @JvmStatic
    fun repeatOnViewStart(fragment: Fragment, block: suspend CoroutineScope.() -> Unit) = repeatOnStart(fragment.viewLifecycleOwner, block)

    /** Colours the activity's status bar. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, colorRes: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}

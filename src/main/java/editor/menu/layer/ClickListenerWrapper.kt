/*
 * Adapts a View.OnClickListener to a one-argument function: invoke casts its argument to View and
 * forwards it to the listener, whatever the kind value.
 */
package editor.menu.layer

import android.view.View
import kotlin.jvm.internal.Lambda

class ClickListenerWrapper(
    @JvmField val kind: Int,
    @JvmField val listener: View.OnClickListener,
) : Lambda<Unit>(1), (Any?) -> Unit {
    fun dispatchClick(view: View) {
        when (kind) {
            0 -> listener.onClick(view)
            1 -> listener.onClick(view)
            else -> listener.onClick(view)
        }
    }

    override fun invoke(p1: Any?) {
        dispatchClick(p1 as View)
    }
}

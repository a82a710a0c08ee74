/*
 * Binds the header that the outline, shadow and transform sub-menu bindings each hold. All four
 * children are required, so a header missing any of them fails at bind with a
 * NullPointerException.
 */
package `in`

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import databinding.requireChild
import ixvelio.app.magiccut.R

/** The sub-menu header (view_top): title, reset, on/off switch, done. */
class ViewTopBinding private constructor(
    val root: View,
    val title: TextView,
    val btnReset: View,
    val switchOnOff: CompoundButton,
    val btnDone: View,
) {
    companion object {
        @JvmStatic
        fun bind(root: View) = ViewTopBinding(
            root, root.requireChild(R.id.title), root.requireChild(R.id.btn_reset),
            root.requireChild(R.id.switch_on_off), root.requireChild(R.id.btn_done),
        )
    }
}

/*
 * A DialogFragment whose content comes from public properties set before it is shown. onCreateView
 * copies them into popup_app and wires the buttons to the callbacks.
 */
package popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import ixvelio.app.magiccut.R

/**
 * The app's popup: title, message or custom content, a positive button and an optional negative
 * one; [gravity] places it on the screen.
 */
class AppPopupDialog : DialogFragment() {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null
    var customContent: View? = null
    var gravity: Int = Gravity.CENTER
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.popup_app, container, false)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        // Custom content is added to the content frame next to the message.
        customContent?.let { view.findViewById<FrameLayout>(R.id.content).addView(it) }
        // The buttons only run their callbacks and do not dismiss the dialog themselves.
        view.findViewById<View>(R.id.btnPositive).setOnClickListener { onPositiveClick?.invoke() }
        view.findViewById<View>(R.id.btnNegative).apply {
            // The negative button shows only when it has a callback.
            isVisible = onNegativeClick != null
            setOnClickListener { onNegativeClick?.invoke() }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Gravity is set in onStart, once the dialog's window exists.
        dialog?.window?.setGravity(gravity)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whatever caused it.
        onDismiss?.invoke()
    }
}

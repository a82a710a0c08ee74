/*
 * A dialog on the shared popup_app layout, filled with the background-generation texts. The
 * positive button posts an empty bundle under the key "HomeBackgroundGenerationDialogFragment" to
 * the parent fragment manager and then dismisses, so a listener registered for that key hears of
 * it.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ixvelio.app.magiccut.R

/** Introduces AI background generation; its button posts the "HomeBackgroundGenerationDialogFragment" result. */
class BackgroundGenerationDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.popup_app, container, false)
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.popup_background_generation_title)
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.popup_background_generation_body)
        view.findViewById<TextView>(R.id.btnPositive).apply {
            setText(R.string.popup_background_generation_try)
            setOnClickListener {
                setFragmentResult("HomeBackgroundGenerationDialogFragment", Bundle())
                dismiss()
            }
        }
        // Closes without posting any result.
        view.findViewById<View>(R.id.btnNegative).setOnClickListener { dismiss() }
        return view
    }
}

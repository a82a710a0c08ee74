/*
 * Sets the editor's background from a gallery image or one of COLORS, building its buttons in
 * code. Either choice replaces the background item through the editor's updateLayer, setting the
 * other field to null. It then posts an empty BACKGROUND_REQUEST_KEY result and dismisses the
 * sheet.
 */
package sheet

import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity

/** The editor's background: a colour, or an image from the gallery; then "BACKGROUND_REQUEST_KEY". */
class BackgroundPickerSheet : BottomSheetDialogFragment() {
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assumes the host is LayerEditorActivity; any other activity fails this cast.
        val editor = requireActivity() as LayerEditorActivity
        fun apply(color: String?, uri: Uri?) {
            val old = editor.getBackgroundItem()
            editor.updateLayer(old, old.copy(color = color, uri = uri))
            setFragmentResult("BACKGROUND_REQUEST_KEY", Bundle())
            dismiss()
        }
        return LinearLayout(requireContext()).apply {
            addView(Button(context).apply {
                text = "Image"
                // The sheet stays open while the picker runs and dismisses once the picked image
                // is applied.
                setOnClickListener { editor.layerPicker.pick { apply(null, it) } }
            })
            COLORS.forEach { color ->
                addView(View(context).apply {
                    setBackgroundColor(Color.parseColor(color))
                    layoutParams = LinearLayout.LayoutParams(dpToPx(40f), dpToPx(40f))
                    setOnClickListener { apply(color, null) }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one that follows a choice.
        onDismiss?.invoke()
    }

    companion object {
        val COLORS = listOf("#FFFFFF", "#000000", "#F44336", "#FFC107", "#4CAF50", "#2196F3", "#7E57C2")
    }
}

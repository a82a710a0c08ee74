/*
 * Shows an AlertDialog with one EditText, prefilled from textItem. OK publishes the text as a
 * fragment result, and Cancel publishes nothing. isAddNew only chooses between the "Add text" and
 * "Edit text" titles.
 */
package ixvelio.app.magiccut.screen.editor.addtext

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ixvelio.app.magiccut.screen.editor.common.TextItem

/** Asks for a layer's text; the result "AddTextDialogFragment" carries it under "text". */
class AddTextDialogFragment : DialogFragment() {
    /**
     * Set these two fields before showing the dialog, because onCreateDialog reads them.
     */
    var isAddNew = false
    var textItem: TextItem? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null textItem leaves the field empty.
        val input = EditText(requireContext()).apply { setText(textItem?.text) }
        return AlertDialog.Builder(requireContext())
            .setTitle(if (isAddNew) "Add text" else "Edit text")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setFragmentResult("AddTextDialogFragment", bundleOf("text" to input.text.toString()))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

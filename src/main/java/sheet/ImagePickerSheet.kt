/*
 * Builds a vertical list of buttons in code: one Gallery button, then one button for each
 * ImageGraphicShape value. Gallery starts the editor's layerPicker and dismisses the sheet at
 * once. The pick result arrives later and either adds a layer or replaces the selected layer's
 * image. Shape buttons pass the shape to the editor and dismiss. The host must be a
 * LayerEditorActivity, and arguments must be set, or onCreateView throws.
 */
package sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import history.ChangeType
import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity

/**
 * A layer's image: one from the gallery or a shape. With "KEY_NEW_LAYER" it makes a new layer,
 * otherwise it replaces the image of the editor's selected layer.
 */
class ImagePickerSheet : BottomSheetDialogFragment() {
    /**
     * Runs from onDismiss below, after the base dismissal handling, for a button's dismiss() and a
     * cancel alike; when null, nothing extra runs.
     */
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val editor = requireActivity() as LayerEditorActivity
        // A missing key reads as false, so without it the sheet takes the replace path whenever a
        // layer is selected.
        val isNew = requireArguments().getBoolean("KEY_NEW_LAYER")
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "Gallery"
                setOnClickListener {
                    // The callback refers only to the editor, not to the fragment, because the
                    // sheet is already dismissed when the picked uri comes back.
                    editor.layerPicker.pick { uri ->
                        val layerId = editor.selectedLayerId
                        // The selected layer is read when the result arrives, not when the sheet
                        // opened. With isNew false and no selection, the image still becomes a new
                        // layer; the `false` argument is passed through unchanged.
                        if (isNew || layerId == null) editor.onImagePicked(uri) else editor.replaceImage(layerId, false, uri, ChangeType.UPDATE)
                    }
                    dismiss()
                }
            })
            // Buttons follow the enum's declaration order and are labelled with each constant's
            // name; shapes go to onShapeSelected whatever KEY_NEW_LAYER holds.
            ImageGraphicShape.values().forEach { shape ->
                addView(Button(context).apply {
                    text = shape.name
                    setOnClickListener {
                        editor.onShapeSelected(shape)
                        dismiss()
                    }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}

/*
 * Inflates remove_background_main_editor and binds sixteen views of the cut-out editor: buttons,
 * the editor canvas, tabs, the brush slider, the minimap and the two image layers. It looks the
 * views up in one fixed id order, and the constructor call reads the results back by index.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.removebg.customview.CutoutEditorView
import ixvelio.app.magiccut.screen.removebg.customview.MiniMapView

/** View binding of remove_background_main_editor.xml. */
class RemoveBackgroundMainEditorBinding(
    val root: View,
    val back: View,
    val redo: View,
    val undo: View,
    val save: View,
    val btnRefresh: View,
    val btnCrop: View,
    val btnRetry: View,
    val blockView: View,
    val preview: View,
    val editorView: CutoutEditorView,
    val tabLayout: TabLayout,
    val slider: Slider,
    val brushSize: View,
    val minimap: MiniMapView,
    val cutoutImage: View,
    val originalImage: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RemoveBackgroundMainEditorBinding {
            val root = inflater.inflate(R.layout.remove_background_main_editor, parent, attachToParent)
            // This order must match the constructor's parameter order, because v[n] below depends
            // on it. Adding or moving an id means shifting every index after it.
            val ids = intArrayOf(
                R.id.back, R.id.redo, R.id.undo, R.id.save, R.id.btnRefresh, R.id.btnCrop, R.id.btnRetry, R.id.blockView,
                R.id.preview, R.id.editorView, R.id.tabLayout, R.id.slider, R.id.brushSize, R.id.minimap, R.id.cutoutImage,
                R.id.originalImage,
            )
            // A single missing id stops the whole binding with a NullPointerException carrying the
            // resource name, just as requireChild does.
            val v = ids.map { id ->
                root.findViewById<View>(id) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
            // Indexes 9, 10, 11 and 13 are cast to their widget types, so a view of another class
            // at those ids throws ClassCastException here.
            return RemoveBackgroundMainEditorBinding(
                root, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9] as CutoutEditorView, v[10] as TabLayout,
                v[11] as Slider, v[12], v[13] as MiniMapView, v[14], v[15],
            )
        }
    }
}

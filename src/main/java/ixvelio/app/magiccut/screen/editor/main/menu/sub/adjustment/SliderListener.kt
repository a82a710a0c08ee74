package ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment

import com.google.android.material.slider.Slider
import ixvelio.app.magiccut.screen.removebg.editor.RemoveBackgroundMainEditorFragment

/** A slider's value changes, for the screen [owner] by [kind]: 1 = the cut-out editor's brush size. */
class SliderListener(private val owner: Any, private val kind: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        when (kind) {
            // Only kind 1 does anything. Its owner must be a RemoveBackgroundMainEditorFragment or
            // the cast throws. The size is truncated, so 12.7 becomes 12.
            1 -> (owner as RemoveBackgroundMainEditorFragment).editorViewModel.brushSize.value = value.toInt()
        }
    }
}

/*
 * Edits a layer's outline through an on/off switch, size and blur sliders and a color list, and
 * reports each real change as the pair (item as given, copy carrying the new outline) through the
 * callback. setItem must run first: it sets inputItem, which the notify path and the done button
 * read. When k_2.isOutlineDefault holds for the item's outline, setItem swaps in a starting
 * outline and reports it at once. User input flows through updateOutlineFromInputs into
 * setOutlineAndNotify, while bindOutline only writes state back into the controls and
 * currentOutline is the one value the change check compares against.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bumptech.glide.EditorItems
import com.facebook.appevents.k_2
import com.facebook.appevents.setOnClick
import com.google.android.material.slider.Slider
import `in`.EditorSubMenuOutlineBinding
import `in`.ViewTopBinding
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import editor.menu.layer.EditorMenuItem
import kotlin.math.min

class EditorSubMenuOutlineView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: EditorSubMenuOutlineBinding
    private val colorEpoxyController by lazy { ColorEpoxyController() }

    /**
     * Base for every outline built from the inputs, and the target of reset and of switching on.
     */
    private var defaultOutline: LayerOutline = LayerOutline.Default
    private var currentOutline: LayerOutline = LayerOutline.None
    /**
     * Reads and writes currentOutline directly, with no callback and no rebinding of the controls.
     */
    var selectedOutline: LayerOutline
        get() = currentOutline
        set(value) { currentOutline = value }

    /**
     * Read when a callback is set and a change is reported, and by the done button, so either
     * before setItem throws UninitializedPropertyAccessException.
     */
    private lateinit var inputItem: EditorMenuItem

    /** Gets the item and a copy of it with the new outline. */
    private var callback: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null

    fun setCallback(callback: ((EditorMenuItem, EditorMenuItem) -> Unit)?) { this.callback = callback }

    init {
        inflate(context, R.layout.editor_sub_menu_outline, this)
        // Fails the same way a generated view binding does when a child view is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        binding = EditorSubMenuOutlineBinding(
            this,
            findViewById<EpoxyRecyclerView>(R.id.rv_color) ?: missingView(R.id.rv_color),
            findViewById<NestedScrollView>(R.id.scroller) ?: missingView(R.id.scroller),
            findViewById<Slider>(R.id.slider_blur) ?: missingView(R.id.slider_blur),
            findViewById<Slider>(R.id.slider_size) ?: missingView(R.id.slider_size),
            ViewTopBinding.bind(findViewById<View>(R.id.view_top) ?: missingView(R.id.view_top)),
        )
        binding.viewTop.title.text = context.getString(R.string.edit_layer_add_outline_title)
        binding.rvColor.setItemSpacingDp(8)
        binding.rvColor.setController(colorEpoxyController)
        // Picking a color rebuilds the whole outline from the current slider values and turns the
        // switch on.
        colorEpoxyController.setCallbacks { updateOutlineFromInputs() }
        // bindOutline's slider writes are not from the user, so the slider listeners ignore them
        // and only the notify that follows reports the reset.
        binding.viewTop.btnReset.setOnClick {
            bindOutline(defaultOutline)
            setOutlineAndNotify(defaultOutline)
        }
        // The fromUser filter keeps bindOutline's programmatic writes from feeding back into a
        // rebuild.
        binding.sliderSize.addOnChangeListener { _, _, fromUser -> if (fromUser) updateOutlineFromInputs() }
        binding.sliderBlur.addOnChangeListener { _, _, fromUser -> if (fromUser) updateOutlineFromInputs() }
        // Checked gives defaultOutline and unchecked gives None; the sliders and color are not
        // rebound, so they keep showing the earlier values.
        binding.viewTop.switchOnOff.setOnClick {
            setOutlineAndNotify(if (binding.viewTop.switchOnOff.isChecked) defaultOutline else LayerOutline.None)
        }
    }

    private fun setDefaultItemIfInputNone(menuItem: EditorMenuItem) {
        // Text items get a size scaled to the text and capped at 8: textSize 12.9 gives 12 / 3 =
        // 4, textSize 30 gives min(8, 10) = 8.
        val outline = when (menuItem) {
            is EditorMenuTextItem -> LayerOutline.Default.copy(
                size = min(8, menuItem.textItem.textSize.toInt() / 3)
            )
            else -> LayerOutline.Default
        }
        // Copy of the item with only its outline replaced
        val item = EditorItems.copyItemMasked(menuItem, null, null, null, outline, null, 247)
        // Set before notifying, because setOutlineAndNotify builds its copy from inputItem.
        inputItem = item
        bindOutline(outline)
        setOutlineAndNotify(outline)
    }

    private fun setItemNormal(menuItem: EditorMenuItem) {
        inputItem = menuItem
        // Stored unclamped and without a callback, so a size of 150 stays 150 here while the
        // slider shows 100.
        currentOutline = menuItem.outline
        bindOutline(currentOutline)
    }

    /**
     * Fields other than size, blur and color come from defaultOutline, not from currentOutline,
     * and slider values are truncated (4.9 becomes 4). With no color selected the default color is
     * used; Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    fun updateOutlineFromInputs() {
        binding.viewTop.switchOnOff.isChecked = true
        val color = colorEpoxyController.selectedItem?.let { Color.parseColor(it) } ?: defaultOutline.color
        setOutlineAndNotify(
            defaultOutline.copy(
                size = binding.sliderSize.value.toInt(),
                blur = binding.sliderBlur.value.toInt(),
                color = color
            )
        )
    }

    fun setOutlineAndNotify(outline: LayerOutline) {
        // A callback fires only when the value differs and old and new do not both satisfy
        // k_2.isOutlineDefault; for example None to None reports nothing.
        val changed = currentOutline != outline &&
            !(k_2.isOutlineDefault(currentOutline) && k_2.isOutlineDefault(outline))
        currentOutline = outline
        if (changed) {
            callback?.invoke(inputItem, EditorItems.copyItemMasked(inputItem, null, null, null, currentOutline, null, 247))
        }
    }

    /**
     * Writes the controls only; currentOutline and the callback are untouched. When
     * k_2.isOutlineDefault holds, the color list keeps its previous selection.
     */
    fun bindOutline(outline: LayerOutline) {
        binding.viewTop.switchOnOff.isChecked = !k_2.isOutlineDefault(outline)
        binding.sliderBlur.value = outline.blur.toFloat().coerceIn(0f, 100f)
        binding.sliderSize.value = outline.size.toFloat().coerceIn(0f, 100f)
        if (!k_2.isOutlineDefault(outline)) {
            colorEpoxyController.selectedItem = EditorItems.hexColor(outline.color)
        }
    }

    /**
     * Entry point for each item, to be called before any other use of this view.
     */
    fun setItem(menuItem: EditorMenuItem) {
        if (k_2.isOutlineDefault(menuItem.outline)) {
            setDefaultItemIfInputNone(menuItem)
        } else {
            setItemNormal(menuItem)
        }
    }

    /**
     * Reports inputItem as setItem left it, which may be the copy made by
     * setDefaultItemIfInputNone.
     */
    fun setDoneClickListener(listener: (EditorMenuItem) -> Unit) {
        binding.viewTop.btnDone.setOnClick {
            listener.invoke(inputItem)
        }
    }
}

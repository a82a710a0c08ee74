/*
 * Edits a layer's shadow through four direction presets, intensity, blur, distance and direction
 * sliders, a color list and an on/off switch. Each real change is reported as (item as given, copy
 * with the new shadow) through the callback. setItem must run first to set inputItem; when
 * k_2.isShadowDefault holds for the item's shadow it substitutes a below-right starting shadow and
 * reports it. Presets and reset go through setShadow, which notifies and then rebinds every
 * control, while slider and color input go through updateShadowFromInputs, which only notifies.
 * currentShadow is read by the change check, the direction listener and selectedShadow, so it is
 * updated before controls are rebound.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bumptech.glide.EditorItems
import com.facebook.appevents.setOnClick
import com.google.android.material.slider.Slider
import `in`.EditorSubMenuShadowBinding
import `in`.ViewTopBinding
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.slider.MiddleSlider
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import editor.menu.layer.EditorMenuItem
import kotlin.jvm.internal.k_2

class EditorSubMenuShadowView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: EditorSubMenuShadowBinding
    private val colorEpoxyController by lazy { ColorEpoxyController() }

    /**
     * Base of every shadow built from the inputs, and the target of reset and of switching on.
     */
    private var defaultShadow: LayerShadow = LayerShadow.BelowRight
    /**
     * Read when a change is reported to a set callback and by the done button, so neither may run
     * before setItem.
     */
    private lateinit var inputItem: EditorMenuItem
    private var currentShadow: LayerShadow = LayerShadow.None
    /**
     * Direct access to currentShadow, with no callback and no rebinding.
     */
    var selectedShadow: LayerShadow
        get() = currentShadow
        set(value) { currentShadow = value }

    /** Gets the item and a copy of it with the new shadow. */
    private var callback: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null

    fun setCallback(callback: ((EditorMenuItem, EditorMenuItem) -> Unit)?) { this.callback = callback }

    init {
        inflate(context, R.layout.editor_sub_menu_shadow, this)
        // Fails the same way a generated view binding does when a child view is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        binding = EditorSubMenuShadowBinding(
            this,
            findViewById<ImageView>(R.id.ic_shadow_below) ?: missingView(R.id.ic_shadow_below),
            findViewById<ImageView>(R.id.ic_shadow_below_left) ?: missingView(R.id.ic_shadow_below_left),
            findViewById<ImageView>(R.id.ic_shadow_below_right) ?: missingView(R.id.ic_shadow_below_right),
            findViewById<ImageView>(R.id.ic_shadow_right) ?: missingView(R.id.ic_shadow_right),
            findViewById<EpoxyRecyclerView>(R.id.rv_color) ?: missingView(R.id.rv_color),
            findViewById<NestedScrollView>(R.id.scroller) ?: missingView(R.id.scroller),
            findViewById<Slider>(R.id.slider_blur) ?: missingView(R.id.slider_blur),
            findViewById<MiddleSlider>(R.id.slider_direction) ?: missingView(R.id.slider_direction),
            findViewById<Slider>(R.id.slider_distance) ?: missingView(R.id.slider_distance),
            findViewById<Slider>(R.id.slider_intensity) ?: missingView(R.id.slider_intensity),
            ViewTopBinding.bind(findViewById<View>(R.id.view_top) ?: missingView(R.id.view_top))
        )
        binding.viewTop.title.text = context.getString(R.string.edit_layer_add_shadow_title)
        binding.rvColor.setItemSpacingDp(8)
        binding.rvColor.setController(colorEpoxyController)
        // Picking a color rebuilds the shadow from all slider values and turns the switch on.
        colorEpoxyController.setCallbacks { updateShadowFromInputs() }
        // Tapping the selected preset turns the shadow off; tapping another replaces the whole
        // shadow with that preset, dropping slider and color edits.
        binding.below.setOnClick {
            setShadow(if (binding.below.isSelected) LayerShadow.None else LayerShadow.Below)
        }
        binding.right.setOnClick {
            setShadow(if (binding.right.isSelected) LayerShadow.None else LayerShadow.Right)
        }
        binding.belowRight.setOnClick {
            setShadow(if (binding.belowRight.isSelected) LayerShadow.None else LayerShadow.BelowRight)
        }
        binding.belowLeft.setOnClick {
            setShadow(if (binding.belowLeft.isSelected) LayerShadow.None else LayerShadow.BelowLeft)
        }
        // Reset goes through setShadow, so unlike the switch it also rebinds every control.
        binding.viewTop.btnReset.setOnClick {
            setShadow(defaultShadow)
        }
        // The fromUser filter keeps bindShadowControls' writes from rebuilding the shadow.
        binding.intensity.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                runIfShadowSetOr {
                    updateShadowFromInputs()
                }
            }
        }
        binding.blur.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                runIfShadowSetOr {
                    updateShadowFromInputs()
                }
            }
        }
        binding.distance.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                runIfShadowSetOr {
                    updateShadowFromInputs()
                }
            }
        }
        // Unlike the other sliders, direction changes are not filtered by fromUser, so
        // programmatic writes to it also rebuild the shadow, unless they match the current one.
        binding.direction.changeListeners.add {
            if (it != currentShadow.direction) runIfShadowSetOr {
                updateShadowFromInputs()
            }
        }
        // Checked gives defaultShadow and unchecked gives None; controls are not rebound, so
        // presets and sliders keep showing earlier values.
        binding.viewTop.switchOnOff.setOnClick {
            val newShadow = when {
                binding.viewTop.switchOnOff.isChecked -> defaultShadow
                else -> LayerShadow.None
            }
            notifyShadowChanged(newShadow)
        }
    }

    private fun setDefaultItemIfInputNone(menuItem: EditorMenuItem) {
        // Text items start from the below-right preset with distance set to 10.
        val shadow = when (menuItem) {
            is EditorMenuTextItem -> LayerShadow.BelowRight.copy(
                distance = 10f
            )
            else -> LayerShadow.BelowRight
        }
        // Copy of the item with only its shadow replaced
        val item = EditorItems.copyItemMasked(menuItem, null, null, shadow, null, null, 251)
        // Set before setShadow, whose notify builds its copy from inputItem.
        inputItem = item
        setShadow(item.shadow)
    }

    private fun setItemNormal(menuItem: EditorMenuItem) {
        inputItem = menuItem
        // Assigned before binding so the direction write in bindShadowControls compares equal and
        // skips a rebuild, unless the direction lies outside -100..100 and is clamped, e.g. 150
        // written as 100.
        currentShadow = menuItem.shadow
        bindShadowControls(menuItem.shadow)
    }

    fun setShadow(shadow: LayerShadow) {
        // Notifies first so currentShadow already holds the new shadow when the direction slider
        // is written; in the other order a direction change would trigger updateShadowFromInputs
        // against the old shadow.
        notifyShadowChanged(shadow)
        bindShadowControls(shadow)
    }

    /**
     * Starts from defaultShadow, so anything not read from the controls comes from it. Intensity
     * and blur are truncated (42.7 becomes 42) while distance and direction keep fractions. With
     * no color selected defaultShadow.color is used; Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    fun updateShadowFromInputs() {
        binding.viewTop.switchOnOff.isChecked = true
        val intensity = binding.intensity.value.toInt()
        val blur = binding.blur.value.toInt()
        val color = colorEpoxyController.selectedItem?.let { Color.parseColor(it) } ?: defaultShadow.color
        val distance = binding.distance.value
        val direction = binding.direction.value
        notifyShadowChanged(
            defaultShadow.copy(
                intensity = intensity,
                blur = blur,
                color = color,
                distance = distance,
                direction = direction
            )
        )
    }

    /**
     * While k_2.isShadowDefault holds for currentShadow, updateShadowFromInputs runs instead of
     * action, so moving a slider with the shadow off builds a new shadow from the inputs.
     */
    fun runIfShadowSetOr(action: () -> Unit) {
        if (k_2.isShadowDefault(currentShadow)) {
            updateShadowFromInputs()
        } else {
            action.invoke()
        }
    }

    fun notifyShadowChanged(shadow: LayerShadow) {
        // Same rule as the outline menu: nothing is reported when the value is equal or when old
        // and new both satisfy k_2.isShadowDefault, e.g. None to None.
        val changed = currentShadow != shadow &&
            !(k_2.isShadowDefault(currentShadow) && k_2.isShadowDefault(shadow))
        currentShadow = shadow
        if (changed) {
            callback?.invoke(inputItem, EditorItems.copyItemMasked(inputItem, null, null, currentShadow, null, null, 251))
        }
    }

    /**
     * Writes controls only. Presets are matched by id, so a shadow whose id matches none leaves
     * all four unselected, and the color list keeps its previous selection when
     * k_2.isShadowDefault holds.
     */
    fun bindShadowControls(shadow: LayerShadow) {
        binding.viewTop.switchOnOff.isChecked = !k_2.isShadowDefault(shadow)
        binding.below.isSelected = shadow.id == LayerShadow.Below.id
        binding.right.isSelected = shadow.id == LayerShadow.Right.id
        binding.belowRight.isSelected = shadow.id == LayerShadow.BelowRight.id
        binding.belowLeft.isSelected = shadow.id == LayerShadow.BelowLeft.id
        binding.blur.value = shadow.blur.toFloat().coerceIn(0f, 100f)
        binding.intensity.value = shadow.intensity.toFloat().coerceIn(0f, 100f)
        // Distance is cut to a whole number before clamping. Direction keeps its value, so its
        // listener sees the current shadow's, and uses -100..100 because that slider is centered.
        binding.distance.value = shadow.distance.toInt().toFloat().coerceIn(0f, 100f)
        binding.direction.value = shadow.direction.coerceIn(-100f, 100f)
        if (!k_2.isShadowDefault(shadow)) {
            colorEpoxyController.selectedItem = EditorItems.hexColor(shadow.color)
        }
    }

    /**
     * Entry point for each item, to be called before any other use of this view.
     */
    fun setItem(menuItem: EditorMenuItem) {
        if (k_2.isShadowDefault(menuItem.shadow)) {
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

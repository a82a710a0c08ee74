/*
 * Builds one slider for each name in LayerAdjust.NAMES under a title bar and keeps the current
 * item in step with the sliders. setItem must run before any slider move, reset or done click,
 * because those read the item it stores. Each user move, and the reset button, rebuilds the whole
 * adjust list from every slider, copies the item with that list and reports the old and new items.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.EditorItems
import com.facebook.appevents.setOnClick
import databinding.requireChild
import editor.menu.layer.EditorMenuItem
import `in`.ViewTopBinding
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.slider.MiddleSlider
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import listutil.ListUtils

/** One slider per adjustment; each user move reports the item before and after. */
class EditorSubMenuAdjustView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val viewTop: ViewTopBinding
    private val sliders: Map<String, MiddleSlider>
    private lateinit var item: EditorMenuItem
    private var adjustListener: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null

    init {
        inflate(context, R.layout.editor_sub_menu_adjust, this)
        viewTop = ViewTopBinding.bind(requireChild(R.id.view_top))
        viewTop.title.setText(R.string.edit_layer_adjust_title)
        viewTop.switchOnOff.isVisible = false
        val list = requireChild<LinearLayout>(R.id.adjust_list)
        // associateWith keeps the order of NAMES, so the map, and every adjust list built from it,
        // follows that order.
        sliders = LayerAdjust.NAMES.associateWith { name ->
            list.addView(TextView(context).apply { text = name })
            MiddleSlider(context, null).also { slider ->
                slider.addOnChangeListener { _, _, fromUser -> if (fromUser) applyAdjusts() }
                list.addView(slider)
            }
        }
        viewTop.btnReset.setOnClick {
            sliders.values.forEach { it.value = 0f }
            applyAdjusts()
        }
    }

    fun setItem(item: EditorMenuItem) {
        this.item = item
        // getValue throws for an adjust whose name has no slider; values outside -100..100 are
        // clamped, so 150 shows as 100.
        ListUtils.asItems(item.adjusts).forEach { sliders.getValue(it.name).value = it.value.coerceIn(-100f, 100f) }
    }

    fun setAdjustListener(listener: (EditorMenuItem, EditorMenuItem) -> Unit) {
        adjustListener = listener
    }

    fun setDoneClickListener(listener: (EditorMenuItem) -> Unit) = viewTop.btnDone.setOnClick { listener(item) }

    private fun applyAdjusts() {
        val adjusts = sliders.map { (name, slider) -> LayerAdjust(name, slider.value) }
        // When the copy returns null, the item stays as it was and the listener is not called.
        val newItem = EditorItems.copyItem(item, null, null, null, null, null, adjusts, null, null) ?: return
        val oldItem = item
        item = newItem
        adjustListener?.invoke(oldItem, newItem)
    }
}

/*
 * Offers horizontal flip, vertical flip and 90-degree rotation of a layer, applied directly to the
 * item's transform object and reported through the callback. setItem must run before any tap,
 * because item and lastItem are lateinit. Each tap mutates item.transform and then passes that
 * same item object on, so the callback and the done listener receive the mutated instance rather
 * than a copy. The on/off switch is set back to checked on every tap and in setItem.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import `in`.TransformBinding
import `in`.ViewTopBinding
import com.facebook.appevents.setOnClick
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.LayerActionItemView
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import editor.menu.layer.EditorMenuItem
import kotlin.math.absoluteValue

class EditorSubMenuTransformView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: TransformBinding
    /**
     * Receives the item after each tap, a single argument rather than the before/after pair the
     * outline and shadow menus send.
     */
    private var callback: ((EditorMenuItem) -> Unit)? = null

    fun setCallback(callback: ((EditorMenuItem) -> Unit)?) { this.callback = callback }
    private var transformInfo: LayerTransformInfo = LayerTransformInfo()
    private lateinit var item: EditorMenuItem
    private lateinit var lastItem: EditorMenuItem

    init {
        inflate(context, R.layout.editor_sub_menu_transform, this)
        // Fails the same way a generated view binding does when a child view is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        binding = TransformBinding(
            this,
            findViewById<NestedScrollView>(R.id.scroller) ?: missingView(R.id.scroller),
            findViewById<LayerActionItemView>(R.id.transform_90) ?: missingView(R.id.transform_90),
            findViewById<LayerActionItemView>(R.id.transform_flip_horizontal) ?: missingView(R.id.transform_flip_horizontal),
            findViewById<LayerActionItemView>(R.id.transform_flip_vertical) ?: missingView(R.id.transform_flip_vertical),
            ViewTopBinding.bind(findViewById<View>(R.id.view_top) ?: missingView(R.id.view_top)),
        )
        binding.viewTop.title.text = context.getString(R.string.common_transform)
        binding.flipHorizontal.setOnClick {
            // These taps change item.transform in place and then report the item.
            item.transform.transform { flipX = !flipX }
            setItemAndNotify(item)
        }
        binding.flipVertical.setOnClick {
            item.transform.transform { flipY = !flipY }
            setItemAndNotify(item)
        }
        binding.transform90.setOnClick {
            // Adds 90 per tap; this view does no wrapping of the angle itself.
            item.transform.transform { rotationDegree += 90f }
            setItemAndNotify(item)
        }
        binding.viewTop.btnReset.setOnClick {
            item.transform.reset()
            setItemAndNotify(item)
        }
        binding.viewTop.switchOnOff.setOnClick {
            // Undoes the toggle, so the switch stays on.
            binding.viewTop.switchOnOff.isChecked = true
        }
    }

    fun setItem(item: EditorMenuItem) {
        this.item = item
        // Both fields start as the same object, and each tap passes that object on again.
        lastItem = item
        binding.viewTop.switchOnOff.isChecked = true
    }

    fun setDoneClickListener(listener: (EditorMenuItem) -> Unit) {
        binding.viewTop.btnDone.setOnClick {
            // Reports lastItem, which before any tap is the item given to setItem.
            listener.invoke(lastItem)
        }
    }

    private fun setItemAndNotify(item: EditorMenuItem) {
        lastItem = item
        callback?.invoke(item)
    }

    /**
     * Uses the absolute angle without wrapping: -90 becomes 90 and returns true, 180 returns
     * false, and 405 returns false since it lies past 315.
     */
    private fun Float.isRotatedNinetyDegrees(): Boolean {
        val degrees = this.absoluteValue
        return degrees in 45f..135f || degrees in 225f..315f
    }

}

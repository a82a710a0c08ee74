/*
 * Base layout for layer editor menus that keeps optional action item views in step with the
 * current menuItem. Subclasses supply menuItem and override the view getters. refreshActionItems
 * highlights the outline, shadow and adjust items whose values differ from their defaults.
 * refreshLockOption swaps the lock item's icon and label.
 */
package editor.menu.layer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.facebook.appevents.SharedChecks
import kotlin.jvm.internal.SharedDefaults
import listutil.ListUtils
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.LayerActionItemView
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.AdjustmentValue

abstract class EditorMenuBaseView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    abstract val menuItem: EditorMenuItem

    fun refreshActionItems() {
        outlineView?.setHighlighted(!SharedChecks.isOutlineDefault(menuItem.outline))
        shadowView?.setHighlighted(!SharedDefaults.isShadowDefault(menuItem.shadow))
        // Highlighted if any adjustment's value differs from its default value; an empty
        // adjustment list leaves it unhighlighted.
        adjustView?.setHighlighted(
            (ListUtils.asItems(menuItem.adjusts) as Iterable<AdjustmentValue>).any { it.value != it.defaultValue }
        )
    }

    open val scrollView: NestedScrollView? get() = null
    open val outlineView: LayerActionItemView? get() = null
    open val shadowView: LayerActionItemView? get() = null
    open val adjustView: LayerActionItemView? get() = null

    fun refreshLockOption() {
        val isLocked = menuItem.isLocked
        // Subclasses without a lock option keep the null default, so nothing changes.
        val optionLockView = optionLockView ?: return
        // A locked item shows the unlock icon and label, offering the opposite action.
        optionLockView.imageView.setImageResource(if (isLocked) R.drawable.ic_unlock_black_24dp else R.drawable.ic_lock_black_24dp)
        optionLockView.textView.setText(if (isLocked) R.string.common_unlock else R.string.common_lock)
    }

    open val optionLockView: LayerActionItemView? get() = null
}

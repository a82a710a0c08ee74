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

/**
 * Each optional action view defaults to null, and the refresh methods skip any view a subclass
 * does not supply.
 */
abstract class EditorMenuBaseView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    abstract val menuItem: EditorMenuItem

    fun refreshActionItems() {
        // An action is highlighted when its setting differs from the default. Adjustments count as
        // changed if any single value moved from its default.
        getOutlineView()?.setHighlighted(!SharedChecks.isOutlineDefault(menuItem.outline))
        getShadowView()?.setHighlighted(!SharedDefaults.isShadowDefault(menuItem.shadow))
        getAdjustView()?.setHighlighted(
            (ListUtils.asItems(menuItem.adjusts) as Iterable<AdjustmentValue>).any { it.value != it.defaultValue }
        )
    }

    open fun getScrollView(): NestedScrollView? = null
    open fun getOutlineView(): LayerActionItemView? = null
    open fun getShadowView(): LayerActionItemView? = null
    open fun getAdjustView(): LayerActionItemView? = null

    fun refreshLockOption() {
        // The icon and label offer the opposite action, so a locked item shows unlock.
        val isLocked = menuItem.isLocked()
        val optionLockView = getOptionLockView() ?: return
        optionLockView.imageView.setImageResource(if (isLocked) R.drawable.ic_unlock_black_24dp else R.drawable.ic_lock_black_24dp)
        optionLockView.textView.setText(if (isLocked) R.string.common_unlock else R.string.common_lock)
    }

    open fun getOptionLockView(): LayerActionItemView? = null
}

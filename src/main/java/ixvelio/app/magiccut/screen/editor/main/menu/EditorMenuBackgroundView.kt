package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.widget.NestedScrollView

import com.facebook.appevents.k_2

import `in`.EditorMenuBackgroundBinding

import kotlin.jvm.internal.f0_2

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.LayerActionItemView

import wn.ColorControllerCallbacks
import wn.EditorMenuBaseView
import wn.EditorMenuItem

import zh.ClickCallback
import zh.EditorMenuActionCallback

class EditorMenuBackgroundView(context: Context, attrs: AttributeSet?) :
    EditorMenuBaseView(context, attrs) {

    val binding = EditorMenuBackgroundBinding.inflate(LayoutInflater.from(getContext()), this)
    override val scrollView: NestedScrollView
        get() = binding.scroller
    override val optionLockView: LayerActionItemView
        get() = binding.optionLock

    private lateinit var item: EditorMenuBackgroundItem
    override val menuItem: EditorMenuItem
        get() = item
    private val colorEpoxyController by lazy { ColorEpoxyController() }
    var callback: EditorMenuActionCallback? = null
    var generateBackgroundCallback: ClickCallback? = null
    var replaceColorCallback: ClickCallback? = null

    init {
        k_2.Y(binding.btnReplace) { callback?.invoke(it) }
        k_2.Y(binding.optionTransform) { callback?.invoke(it) }
        k_2.Y(binding.optionLock) { callback?.invoke(it) }
        k_2.Y(binding.optionDelete) { callback?.invoke(it) }
        k_2.Y(binding.llUnlock.llLockBtnUnlock) { callback?.invoke(it) }
        // Passes the style id of the current item, so setItem must run before this button is
        // tapped or the lateinit item throws.
        k_2.Y(binding.generateBackground) { generateBackgroundCallback?.invoke(item.generationStyleId) }
        binding.rvColor.apply {
            setItemSpacingDp(8)
            setController(colorEpoxyController)
        }
        // Color picks go to replaceColorCallback, read at pick time, so it may be assigned after
        // construction.
        colorEpoxyController.setCallbacks(
            ColorControllerCallbacks({ color -> replaceColorCallback?.invoke(color) }, this)
        )
    }

    fun setDoneClickListener(listener: View.OnClickListener) =
        k_2.Y(binding.btnDone) { listener.onClick(it) }

    /**
     * Swaps the label between the generating and regenerate texts and shows the icon only while
     * generating.
     */
    fun setGeneratingBackground(isGenerating: Boolean) {
        binding.icRegenerateBg.visibility = if (isGenerating) VISIBLE else GONE
        binding.generateBackground.text =
            if (isGenerating) context.getString(R.string.background_generating) else context.getString(
                R.string.regenerate_background
            )
    }

    /**
     * Stores the item first because the later steps and click handlers read it.
     */
    fun setItem(menuItem: EditorMenuBackgroundItem) {
        this.item = menuItem
        f0_2.v(binding.preview, menuItem.color, menuItem.uri)
        binding.title.text = menuItem.title
        // The generate button appears only when a non-blank style id exists.
        binding.generateBackground.visibility =
            if (menuItem.generationStyleId.isNullOrBlank()) GONE else VISIBLE
        colorEpoxyController.setSelectedItem(menuItem.color)
        n()
        m()
        // Locked items show only the unlock bar; the scroller with the editing options is hidden,
        // and vice versa.
        binding.llUnlock.root.visibility = if (this.item.isLocked) VISIBLE else GONE
        binding.scroller.visibility = if (this.item.isLocked) GONE else VISIBLE
    }
}

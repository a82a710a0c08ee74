/*
 * Shows the menu for a background layer. It inflates its layout into itself, then wires each
 * button to an EditorMenuClickListener tagged with an action index from 0 to 6. Other code has to
 * call setItem to store the item and fill in the preview, title, color selection and lock panels.
 * The generate button then reflects progress through setGeneratingBackground, and callbacks are
 * held in nullable fields that their setters fill.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.widget.NestedScrollView

import com.facebook.appevents.setOnClick

import `in`.EditorMenuBackgroundBinding

import kotlin.jvm.internal.LayerPreviews

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.LayerActionItemView

import editormenu.ColorControllerCallbacks
import editor.menu.layer.EditorMenuBaseView
import editor.menu.layer.EditorMenuClickListener
import editor.menu.layer.EditorMenuItem

import zh.ClickCallback
import zh.EditorMenuActionCallback

class EditorMenuBackgroundView(context: Context, attrs: AttributeSet?) :
    EditorMenuBaseView(context, attrs) {

    /**
     * Declared above the init block, so the views already exist when the listeners are attached.
     */
    val binding = EditorMenuBackgroundBinding.inflate(LayoutInflater.from(getContext()), this)
    override val scrollView: NestedScrollView
        get() = binding.scroller
    override val optionLockView: LayerActionItemView
        get() = binding.optionLock

    /**
     * Reading menuItem before the first setItem throws, because this stays uninitialized until
     * then.
     */
    internal lateinit var item: EditorMenuBackgroundItem
    override val menuItem: EditorMenuItem
        get() = item
    /**
     * First built when the init block attaches it to rvColor.
     */
    private val colorEpoxyController by lazy { ColorEpoxyController() }
    /**
     * All three callbacks stay null until their setters run.
     */
    internal var callback: EditorMenuActionCallback? = null
    internal var generateBackgroundCallback: ClickCallback? = null
    internal var replaceColorCallback: ClickCallback? = null

    fun setCallback(callback: EditorMenuActionCallback?) { this.callback = callback }
    fun setGenerateBackgroundCallback(callback: ClickCallback?) { generateBackgroundCallback = callback }
    fun setReplaceColorCallback(callback: ClickCallback?) { replaceColorCallback = callback }

    init {
        // The integer is all that tells each listener which action was tapped, so these indices
        // must stay in step with EditorMenuClickListener.
        binding.btnReplace.setOnClick(EditorMenuClickListener(this, 0))
        binding.optionTransform.setOnClick(EditorMenuClickListener(this, 1))
        binding.optionLock.setOnClick(EditorMenuClickListener(this, 2))
        binding.optionDelete.setOnClick(EditorMenuClickListener(this, 3))
        binding.llUnlock.llLockBtnUnlock.setOnClick(EditorMenuClickListener(this, 4))
        // Passes the current item, so setItem must run before this button is
        // tapped or the lateinit item throws.
        binding.generateBackground.setOnClick(EditorMenuClickListener(this, 5))
        binding.rvColor.apply {
            setItemSpacingDp(8)
            setController(colorEpoxyController)
        }
        // Color swatch taps go through the same listener class with index 6.
        colorEpoxyController.setCallbacks(
            ColorControllerCallbacks(EditorMenuClickListener(this, 6), this)
        )
    }

    /**
     * Passes the tapped view through to the given listener.
     */
    fun setDoneClickListener(listener: View.OnClickListener) =
        binding.btnDone.setOnClick { listener.onClick(it) }

    fun setGeneratingBackground(isGenerating: Boolean) {
        // For example, true shows icRegenerateBg with the background_generating text, and false
        // hides it and shows regenerate_background.
        binding.icRegenerateBg.visibility = if (isGenerating) VISIBLE else GONE
        binding.generateBackground.text =
            if (isGenerating) context.getString(R.string.background_generating) else context.getString(
                R.string.regenerate_background
            )
    }

    fun setItem(menuItem: EditorMenuBackgroundItem) {
        this.item = menuItem
        LayerPreviews.showBackground(binding.preview, menuItem.color, menuItem.uri)
        binding.title.text = menuItem.title
        // A generationStyleId that is null, empty or only spaces hides the button; any other value
        // shows it.
        binding.generateBackground.visibility =
            if (menuItem.generationStyleId.isNullOrBlank()) GONE else VISIBLE
        // The color may be null, as it is for an image-only background.
        colorEpoxyController.setSelectedItem(menuItem.color)
        // These refreshes run after the new item has been stored.
        refreshActionItems()
        refreshLockOption()
        // The unlock panel and the option scroller are set to opposite states, so exactly one of
        // them is visible.
        binding.llUnlock.root.visibility = if (this.item.isLocked) VISIBLE else GONE
        binding.scroller.visibility = if (this.item.isLocked) GONE else VISIBLE
    }
}

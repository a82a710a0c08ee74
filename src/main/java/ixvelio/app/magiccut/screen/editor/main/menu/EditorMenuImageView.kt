/*
 * Shows an image layer's details in the layer menu and turns the user's taps into actions. Call
 * setItem before any tap or color pick that reads the item. It loads the preview and title, shows
 * or hides the color list and the sample, unlock and options sections, and styles the auto-light
 * button. The init block connects the action buttons and the color list once, and the callbacks
 * are read only when a tap happens, so they can be set or replaced at any time. The base view
 * reaches the option views, the scroller and the current item through the overridden getters.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import coil.load
import com.facebook.appevents.setOnClick
import databinding.EditorMenuImageBinding
import editormenu.ColorControllerCallbacks
import editor.menu.layer.EditorMenuBaseView
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.LayerActionItemView

/**
 * Layer menu for an image item; user actions go out through callback as EditorMenuAction values
 * with this view, and color picks through colorCallback as the item before and after.
 */
class EditorMenuImageView(
    context: Context, attrs: AttributeSet?
) : EditorMenuBaseView(context, attrs) {
    /**
     * Inflated into this view during construction, before init runs, so the click wiring in init
     * can reach every view in the binding.
     */
    val binding = EditorMenuImageBinding.inflate(LayoutInflater.from(context), this)
    /**
     * First used in the init block, so it exists before any setItem call.
     */
    private val colorEpoxyController by lazy { ColorEpoxyController() }

    /**
     * The listener receives this view along with the action, so one listener can serve several
     * menus; while it is null, taps do nothing.
     */
    private var callback: ((EditorMenuImageView, EditorMenuAction) -> Unit)? = null
    /**
     * Gets the current item and a copy that differs only in color; the receiver decides whether to
     * apply the change.
     */
    private var colorCallback: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null

    fun setCallback(callback: ((EditorMenuImageView, EditorMenuAction) -> Unit)?) { this.callback = callback }
    fun setColorCallback(callback: ((EditorMenuItem, EditorMenuItem) -> Unit)?) { colorCallback = callback }

    /**
     * Assigned only in setItem, so reading menuItem or picking a color before the first setItem
     * throws.
     */
    private lateinit var item: EditorMenuImageItem

    override val optionLockView: LayerActionItemView
        get() = binding.optionLock
    override val shadowView: LayerActionItemView
        get() = binding.btnShadow
    override val outlineView: LayerActionItemView
        get() = binding.btnOutline
    override val adjustView: LayerActionItemView
        get() = binding.optionAdjust

    override val scrollView: NestedScrollView
        get() = binding.scroller
    override val menuItem: EditorMenuItem
        get() = item

    /**
     * Each call restyles the whole view from the item, so it can be called again whenever the
     * layer changes.
     */
    fun setItem(item: EditorMenuImageItem) {
        this.item = item
        binding.preview.load(item.uri)
        binding.title.text = item.title

        // The color list appears only for graphic items.
        binding.rvColor.isVisible = item.isGraphic
        // Marks the item's current color in the list so the highlight matches the layer.
        colorEpoxyController.setSelectedItem(item.color)

        refreshActionItems()
        refreshLockOption()
        // Locked takes priority over sample: a locked sample shows the unlock row and hides the
        // sample row.
        binding.llUnlock.root.isVisible = item.isLocked
        binding.llSample.isVisible = item.isSample && !item.isLocked
        // Layer options are hidden for sample or locked layers
        binding.scroller.isVisible = !(item.isSample || item.isLocked)

        // When auto light is active, the icon and text are purple with the highlighted ripple;
        // otherwise they are dark with the plain ripple.
        val autoLightActivated = item.isAutoLightOn
        val color = if (autoLightActivated) ContextCompat.getColor(context, R.color.purple_400)
        else ContextCompat.getColor(context, R.color.dark)
        binding.btnAutoLight.apply {
            imageView.setColorFilter(color)
            textView.setTextColor(color)
            setBackgroundResource(
                if (autoLightActivated) R.drawable.ripple_layer_action_view_highlight_actived
                else R.drawable.ripple_layer_action_view_highlight
            )
        }
    }

    init {
        binding.btnAutoLight.setOnClick {
            callback?.invoke(this, EditorMenuAction.AutoLight)
        }
        binding.optionDuplicate.setOnClick {
            callback?.invoke(this, EditorMenuAction.Duplicate)
        }
        binding.optionDelete.setOnClick {
            callback?.invoke(this, EditorMenuAction.Delete)
        }
        binding.optionTransform.setOnClick {
            callback?.invoke(this, EditorMenuAction.OpenTransformMenu)
        }
        binding.optionLock.setOnClick {
            callback?.invoke(this, EditorMenuAction.OpenLockMenu)
        }
        binding.btnShadow.setOnClick {
            callback?.invoke(this, EditorMenuAction.OpenShadowMenu)
        }
        binding.btnOutline.setOnClick {
            callback?.invoke(this, EditorMenuAction.OpenOutlineMenu)
        }
        binding.optionAdjust.setOnClick {
            callback?.invoke(this, EditorMenuAction.OpenImageAdjustmentMenu)
        }
        binding.btnReplace.setOnClick {
            callback?.invoke(this, EditorMenuAction.Replace)
        }
        binding.btnReset.setOnClick {
            callback?.invoke(this, EditorMenuAction.Reset)
        }
        // The replace button on a sample layer sends UpgradeMagicAutoCut, not Replace.
        binding.btnSampleReplace.setOnClick {
            callback?.invoke(this, EditorMenuAction.UpgradeMagicAutoCut)
        }
        // Sample layers have their own delete button, and it sends the same Delete action as the
        // normal one.
        binding.optionSampleDelete.setOnClick {
            callback?.invoke(this, EditorMenuAction.Delete)
        }
        // This button asks for Upgrade and does not unlock the layer here.
        binding.llUnlock.llLockBtnUnlock.setOnClick {
            callback?.invoke(this, EditorMenuAction.Upgrade)
        }

        binding.rvColor.apply {
            setItemSpacingDp(8)
            setController(colorEpoxyController)
        }
        // Reads item when the pick happens, so the pair reflects the latest setItem and not the
        // item present at init.
        colorEpoxyController.setCallbacks(ColorControllerCallbacks(
            {
                colorCallback?.invoke(item, item.copy(color = it))
            },
            this
        ))
    }

    /**
     * Done goes straight to the given listener, not through callback or an EditorMenuAction.
     */
    fun setDoneClickListener(listener: View.OnClickListener) {
        binding.btnDone.setOnClick { listener.onClick(it) }
    }
}

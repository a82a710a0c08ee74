/*
 * Shows the editing menu for one text layer: it inflates its layout, wires each option button to
 * one Action callback, and offers a row of color swatches whose choice is reported as a
 * before/after pair of items. A host sets the callbacks and the done listener, then calls setItem
 * for each layer it shows, which fills the title, font preview, selected swatch and lock state.
 * The base class reaches the current item and the shared option views through the overridden
 * getters.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.EditorItems

import com.facebook.appevents.setOnClick
import databinding.EditorMenuTextBinding

import editormenu.ColorControllerCallbacks
import editor.menu.layer.EditorMenuBaseView
import editor.menu.layer.EditorMenuItem

import kotlin.jvm.internal.LayerPreviews

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ColorEpoxyController
import ixvelio.app.magiccut.customview.LayerActionItemView

class EditorMenuTextView : EditorMenuBaseView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Set only by setItem; reading it earlier, through menuItem or a swatch tap, throws because it
     * is lateinit.
     */
    private lateinit var item: EditorMenuTextItem

    val binding: EditorMenuTextBinding

    /**
     * Created on first access, which happens during init below.
     */
    private val colorEpoxyController: ColorEpoxyController by lazy { ColorEpoxyController() }

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_menu_text, this)
        binding = EditorMenuTextBinding.bind(this)

        // Each listener reads callback when clicked, not when registered, so a callback set later
        // is still used.
        binding.optionEditText.setOnClick {
            callback?.invoke(Action.EDIT_TEXT)
        }

        binding.optionStyle.setOnClick {
            callback?.invoke(Action.TEXT_STYLE)
        }

        binding.optionAlignment.setOnClick {
            callback?.invoke(Action.TEXT_ALIGNMENT)
        }

        binding.optionTransform.setOnClick {
            callback?.invoke(Action.OPEN_TRANSFORM)
        }

        binding.optionDuplicate.setOnClick {
            callback?.invoke(Action.DUPLICATE)
        }

        binding.optionDelete.setOnClick {
            callback?.invoke(Action.DELETE)
        }

        binding.btnShadow.setOnClick {
            callback?.invoke(Action.SHADOW)
        }

        binding.optionAdjust.setOnClick {
            callback?.invoke(Action.ADJUST)
        }

        binding.btnOutline.setOnClick {
            callback?.invoke(Action.OUTLINE)
        }
        binding.optionLock.setOnClick {
            callback?.invoke(Action.LOCK)
        }
        binding.btnReset.setOnClick {
            callback?.invoke(Action.RESET)
        }
        binding.llUnlock.llLockBtnUnlock.setOnClick {
            callback?.invoke(Action.UNLOCK)
        }

        binding.rvColor.setItemSpacingDp(8)

        binding.rvColor.setController(colorEpoxyController)

        // A swatch string is parsed with Color.parseColor and reported as (current item, copy with
        // that text color); item itself is not changed here, so the host must call setItem for the
        // view to show the new color.
        colorEpoxyController.setCallbacks(
            ColorControllerCallbacks(
                { colorCallback?.invoke(item, item.copy(textItem = item.textItem.copy(textColor = Color.parseColor(it)))) },
                this
            )
        )
    }

    /**
     * This null initializer runs after init, which does no harm because no listener fires during
     * construction.
     */
    private var callback: ((Action) -> Unit)? = null
    private var colorCallback: ((EditorMenuItem, EditorMenuItem) -> Unit)? = null

    fun setCallback(callback: ((Action) -> Unit)?) { this.callback = callback }
    fun setColorCallback(callback: ((EditorMenuItem, EditorMenuItem) -> Unit)?) { colorCallback = callback }

    fun setDoneClickListener(listener: View.OnClickListener) {
        binding.btnDone.setOnClick { listener.onClick(it) }
    }

    fun setItem(item: EditorMenuTextItem) {
        this.item = item
        binding.title.text = item.title
        LayerPreviews.setFont(binding.preview, item.textItem.font, item.textItem.textStyle)
        // White text is previewed in light gray so it stays visible
        val previewColor = if (item.textItem.textColor != Color.WHITE) {
            item.textItem.textColor
        } else {
            Color.LTGRAY
        }
        binding.preview.setTextColor(previewColor)

        colorEpoxyController.setSelectedItem(EditorItems.hexColor(item.textItem.textColor))

        refreshActionItems()
        refreshLockOption()

        // Exactly one of the unlock panel and the option scroller is visible at a time.
        binding.llUnlock.root.isVisible = item.isLocked
        binding.scroller.isVisible = !item.isLocked
    }

    override val menuItem: EditorMenuItem get() {
        return item
    }

    override val optionLockView: LayerActionItemView get() {
        return binding.optionLock
    }

    override val adjustView: LayerActionItemView get() {
        return binding.optionAdjust
    }

    override val shadowView: LayerActionItemView get() {
        return binding.btnShadow
    }

    override val outlineView: LayerActionItemView get() {
        return binding.btnOutline
    }

    override val scrollView: NestedScrollView get() {
        return binding.scroller
    }

}

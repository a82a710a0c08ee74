/*
 * Tests the image, text and background layer menus as standalone views. Given an item, each menu
 * shows its title, option states and lock or sample panels. Its buttons and color swatches call
 * back with actions or with changed copies of the item. This file also holds helpers the other
 * editor tests use: a themed context, a layout pass that first runs posted work, and a tap on a
 * color row's first swatch.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import ixvelio.app.magiccut.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Wraps the application in the app's theme, so the menu views inflate with it.
 */
fun themed() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MagicCut)

/** Runs posted model builds and lays the view out. */
fun <T : View> T.laidOut(): T = apply {
    // Two rounds of idle, measure and layout at 1080×1920. Work posted during the first layout,
    // such as the model builds, runs and is laid out in the second.
    repeat(2) {
        shadowOf(Looper.getMainLooper()).idle()
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
}

/** Taps the first swatch of a color row. */
fun RecyclerView.pickFirstColor() {
    (parent as ViewGroup).laidOut()
    // The parent's layout pass gives the RecyclerView its children; otherwise child 0 would not
    // exist.
    getChildAt(0).performClick()
}

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LayerMenusTest {
    /**
     * A graphic with a color and a non-default shadow, shared by the image menu tests.
     */
    private val image = EditorMenuImageItem(null, "Photo", 7, isGraphic = true, color = "#F44336", shadow = LayerShadow.Below)

    @Test
    fun imageMenuShowsItemAndReportsTapsAndColors() {
        val menu = EditorMenuImageView(themed(), null)
        val actions = mutableListOf<EditorMenuAction>()
        var colored: Pair<EditorMenuItem, EditorMenuItem>? = null
        menu.setCallback { _, action -> actions += action }
        menu.setColorCallback { old, new -> colored = old to new }
        menu.setItem(image)

        assertEquals("Photo", menu.binding.title.text)
        assertTrue(menu.binding.rvColor.isVisible)
        // Shadow differs from the default, outline and adjustments do not.
        assertTrue(menu.binding.btnShadow.isSelected)
        assertFalse(menu.binding.btnOutline.isSelected)
        // An unlocked item offers Lock, with the lock icon.
        assertEquals("Lock", menu.binding.optionLock.textView.text)
        assertEquals(R.drawable.ic_lock_black_24dp, shadowOf(menu.binding.optionLock.imageView.drawable).createdFromResId)

        menu.binding.optionDelete.performClick()
        menu.binding.btnAutoLight.performClick()
        // The unlock panel's button reports Upgrade.
        menu.binding.llUnlock.llLockBtnUnlock.performClick()
        assertEquals(listOf(EditorMenuAction.Delete, EditorMenuAction.AutoLight, EditorMenuAction.Upgrade), actions)

        // The first swatch is white. The callback receives the item unchanged and a copy with
        // color #FFFFFF.
        menu.binding.rvColor.pickFirstColor()
        assertEquals(image, colored!!.first)
        assertEquals(image.copy(color = "#FFFFFF"), colored!!.second)
    }

    @Test
    fun lockedAndSampleItemsHideTheOptions() {
        val menu = EditorMenuImageView(themed(), null)
        // Lock takes precedence over sample: the unlock panel shows, while the sample panel and
        // the options scroller hide.
        menu.setItem(image.copy(isLocked = true, isSample = true, adjusts = listOf(LayerAdjust("contrast", 20f))))
        assertTrue(menu.binding.llUnlock.root.isVisible)
        assertFalse(menu.binding.llSample.isVisible)
        assertFalse(menu.binding.scroller.isVisible)
        assertEquals("Unlock", menu.binding.optionLock.textView.text)
        assertEquals(R.drawable.ic_unlock_black_24dp, shadowOf(menu.binding.optionLock.imageView.drawable).createdFromResId)
        // Adjust is selected because the item has an adjustment.
        assertTrue(menu.binding.optionAdjust.isSelected)

        // A sample that is not locked shows the sample panel instead, and the options stay hidden.
        menu.setItem(image.copy(isSample = true))
        assertFalse(menu.binding.llUnlock.root.isVisible)
        assertTrue(menu.binding.llSample.isVisible)
        assertFalse(menu.binding.scroller.isVisible)
    }

    @Test
    fun textMenuShowsTextAndReportsActionsAndColors() {
        val menu = EditorMenuTextView(themed(), null)
        val item = EditorMenuTextItem(3, TextItem("Hello", textColor = Color.WHITE), outline = LayerOutline.Default)
        val actions = mutableListOf<Action>()
        var colored: EditorMenuItem? = null
        menu.setCallback { actions += it }
        menu.setColorCallback { _, new -> colored = new }
        menu.setItem(item)

        assertEquals("Hello", menu.binding.title.text)
        // White text is previewed in light gray.
        assertEquals(Color.LTGRAY, menu.binding.preview.currentTextColor)
        // The Default outline marks the outline button, and the None shadow leaves the shadow
        // button unmarked.
        assertTrue(menu.binding.btnOutline.isSelected)
        assertFalse(menu.binding.btnShadow.isSelected)

        menu.binding.optionEditText.performClick()
        menu.binding.optionLock.performClick()
        // Edit-text and lock taps report EDIT_TEXT and LOCK, in that order.
        assertEquals(listOf(Action.EDIT_TEXT, Action.LOCK), actions)

        menu.binding.rvColor.pickFirstColor()
        // The first swatch recolors the text white.
        assertEquals(Color.WHITE, (colored as EditorMenuTextItem).textItem.textColor)
    }

    @Test
    fun backgroundMenuTogglesLockGeneratesAndRecolors() {
        val menu = EditorMenuBackgroundView(themed(), null)
        val item = EditorMenuBackgroundItem(color = "#000000", title = "Background", layerId = 1, generationStyleId = "style")
        val taps = mutableListOf<Pair<Int, EditorMenuItem>>()
        var generated: EditorMenuBackgroundItem? = null
        var recolored: EditorMenuBackgroundItem? = null
        menu.setCallback { view, tapped -> taps += view.id to tapped }
        menu.setGenerateBackgroundCallback { generated = it }
        menu.setReplaceColorCallback { recolored = it }
        menu.setItem(item)

        // The generate button shows because the item has a generationStyleId.
        assertTrue(menu.binding.generateBackground.isVisible)
        menu.binding.optionDelete.performClick()
        menu.binding.optionLock.performClick()
        // Delete reports the item unchanged, and lock reports it already flipped to locked.
        assertEquals(listOf(R.id.option_delete to item, R.id.option_lock to item.copy(isLocked = true)), taps)

        menu.binding.generateBackground.performClick()
        assertEquals("style", generated!!.generationStyleId)
        // While generating, the button reads "Generating background..." and the regenerate icon
        // shows.
        menu.setGeneratingBackground(true)
        assertEquals("Generating background...", menu.binding.generateBackground.text)
        assertTrue(menu.binding.icRegenerateBg.isVisible)

        menu.binding.rvColor.pickFirstColor()
        assertEquals("#FFFFFF", recolored!!.color)
        // The first swatch sets #FFFFFF and clears uri, so the color replaces any image
        // background.
        assertNull(recolored!!.uri)

        // Locked with no style: there is no generate button and no options, and the lock option
        // offers Unlock.
        menu.setItem(item.copy(isLocked = true, generationStyleId = null))
        assertFalse(menu.binding.generateBackground.isVisible)
        assertFalse(menu.binding.scroller.isVisible)
        assertEquals("Unlock", menu.binding.optionLock.textView.text)
    }
}

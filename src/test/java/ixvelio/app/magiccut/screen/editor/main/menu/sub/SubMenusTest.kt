/*
 * Drives the shadow, outline, transform and adjustment sub-menus of the layer editor under
 * Robolectric by pressing their bound views and checking what each one reports. The shadow,
 * outline and adjustment menus report each change as an old and new item pair, and the tests
 * collect these pairs in reports. The transform menu's callback gets only the item, and that test
 * collects it in a local list. In every test the listener is set before setItem, since setItem
 * itself can report the starting state.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub

import android.app.Application
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.EditorSubMenuAdjustView
import ixvelio.app.magiccut.screen.editor.main.menu.themed
import ixvelio.app.magiccut.screen.editor.main.model.LayerAdjust
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SubMenusTest {
    private val photo = EditorMenuImageItem(null, "Photo", 1)
    private val text = EditorMenuTextItem(2, TextItem("Hi", textSize = 18f))
    /**
     * Every old-new pair from the menus' two-argument callbacks, in arrival order. It starts empty
     * in each test because JUnit makes a new instance per test method.
     */
    private val reports = mutableListOf<Pair<EditorMenuItem, EditorMenuItem>>()
    /**
     * The new item of the latest report. List.last throws if nothing has been reported yet, so
     * each check needs at least one report before it.
     */
    private val last get() = reports.last().second

    @Test
    fun shadowMenuStartsAtAPresetAndReportsPresetsSwitchAndDirection() {
        val menu = EditorSubMenuShadowView(themed(), null)
        menu.setCallback { old, new -> reports += old to new }
        // Opening on photo, which is built with no shadow argument, reports BelowRight as the
        // starting preset and turns the switch on.
        menu.setItem(photo)
        assertEquals(LayerShadow.BelowRight, last.shadow)
        assertTrue(menu.binding.belowRight.isSelected)
        assertTrue(menu.binding.viewTop.switchOnOff.isChecked)

        menu.binding.below.performClick()
        assertEquals(LayerShadow.Below, last.shadow)
        // Tapping the selected preset again (past the double-tap guard) turns the shadow off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        menu.binding.below.performClick()
        assertEquals(LayerShadow.None, last.shadow)
        assertFalse(menu.binding.viewTop.switchOnOff.isChecked)

        // Moving the direction slider while the shadow is off brings back the BelowRight preset's
        // id, now with a direction of 40.
        menu.binding.direction.value = 40f
        assertEquals(LayerShadow.BelowRight.id, last.shadow.id)
        assertEquals(40f, last.shadow.direction)
        // Reset reports the plain BelowRight preset, dropping the direction of 40.
        menu.binding.viewTop.btnReset.performClick()
        assertEquals(LayerShadow.BelowRight, last.shadow)
        // Opening it on a shadow reports nothing.
        menu.setItem(photo.copy(shadow = LayerShadow.Right.copy(direction = 37.5f)))
        assertEquals(LayerShadow.BelowRight, last.shadow)

        // With the selection set to None, opening the text item reports BelowRight with a distance
        // of 10 rather than the preset as it stands.
        menu.selectedShadow = LayerShadow.None
        menu.setItem(text)
        assertEquals(LayerShadow.BelowRight.copy(distance = 10f), last.shadow)
        var done: EditorMenuItem? = null
        menu.setDoneClickListener { done = it }
        // Done hands its listener the same item that the callback reported last.
        menu.binding.viewTop.btnDone.performClick()
        assertEquals(last, done)
    }

    @Test
    fun outlineMenuSizesTextOutlinesAndReportsSwitchAndReset() {
        val menu = EditorSubMenuOutlineView(themed(), null)
        menu.setCallback { old, new -> reports += old to new }
        menu.setItem(text)
        // Text size 18 gives an outline of 18 / 3.
        assertEquals(LayerOutline.Default.copy(size = 6), last.outline)
        // Clicking the switch turns the outline off by reporting None. Reset turns it back on with
        // the unscaled Default, not the size of 6 derived from the text.
        menu.binding.viewTop.switchOnOff.performClick()
        assertEquals(LayerOutline.None, last.outline)
        menu.binding.viewTop.btnReset.performClick()
        assertEquals(LayerOutline.Default, last.outline)
        assertTrue(menu.binding.viewTop.switchOnOff.isChecked)
    }

    @Test
    fun transformMenuFlipsRotatesAndResetsTheItem() {
        val menu = EditorSubMenuTransformView(themed(), null)
        val items = mutableListOf<EditorMenuItem>()
        menu.setCallback { items += it }
        // The inner copy gives this item its own transformInfo, so the in-place changes below
        // cannot reach photo's transformInfo.
        val item = photo.copy(transformInfo = photo.transformInfo.copy())
        menu.setItem(item)
        menu.binding.flipHorizontal.performClick()
        menu.binding.transform90.performClick()
        // Each action reports the very item passed to setItem after changing its transformInfo.
        // The flip sets flipX, and the 90 button turns the rotation from 0 to 90.
        assertSame(item, items.last())
        assertTrue(item.transformInfo.flipX)
        assertEquals(90f, item.transformInfo.rotationDegree)
        menu.binding.viewTop.btnReset.performClick()
        assertFalse(item.transformInfo.flipX)
        assertEquals(0f, item.transformInfo.rotationDegree)
    }

    @Test
    fun adjustMenuResetReportsDefaultAdjustments() {
        val menu = EditorSubMenuAdjustView(themed(), null)
        menu.setAdjustListener { old, new -> reports += old to new }
        val adjusted = photo.copy(adjusts = listOf(LayerAdjust("brightness", 30f)))
        menu.setItem(adjusted)
        // The reset button is found by resource id on the whole menu view rather than through a
        // binding.
        menu.findViewById<android.view.View>(ixvelio.app.magiccut.R.id.btn_reset).performClick()
        // Reset reports the adjusted item as the old one. As the new one it reports one
        // zero-valued LayerAdjust for each name in LayerAdjust.NAMES, in that order, so the
        // brightness of 30 is cleared too.
        assertEquals(adjusted, reports.last().first)
        assertEquals(LayerAdjust.NAMES.map { LayerAdjust(it, 0f) }, last.adjusts)
    }
}

/*
 * Tests the main menu's layer list and the resizable menu layout as standalone views, in a plain
 * Application with the app theme. mainMenu builds two layers above a separate background row. The
 * tests tap row buttons, call the list's touch callback directly as ItemTouchHelper would, and
 * check what the controller holds and what the listeners receive. drag feeds a down, a move and an
 * up through onInterceptTouchEvent and idles until the snap ends.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.common.TextItem
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LayerListAndLayoutTest {
    private val photo = EditorMenuImageItem(null, "Photo", 1)
    private val text = EditorMenuTextItem(2, TextItem("Hi"))
    private val backdrop = EditorMenuBackgroundItem(color = "#000000", title = "Background", layerId = 9)

    /**
     * The list holds text above photo: index 5 is beyond the list, so the text goes on top. The
     * background is held in backgroundItem, not in items.
     */
    private fun mainMenu() = EditorMenuMainView(themed(), null).apply {
        layerItemController.backgroundItem = backdrop
        addLayer(photo, null)
        addLayer(text, 5) // out of range: goes on top
    }

    private fun rows(menu: EditorMenuMainView) =
        menu.laidOut().findViewById<EditorMainMenuRecyclerView>(R.id.rcv_layer)

    @Test
    fun layerListKeepsLayersAndReportsRowTaps() {
        val menu = mainMenu()
        val controller = menu.layerItemController
        val taps = mutableListOf<Pair<Int, EditorMenuItem>>()
        // Each tap records the tapped view's id and the item as the row reports it after the
        // change.
        controller.setCallbacks { view, item -> taps += view.id to item }
        assertEquals(listOf(text, photo), controller.items)
        controller.refreshLayer(photo.copy(title = "Renamed"))
        // Refreshing replaces the row in place, so the renamed photo stays at index 1.
        assertEquals(1, controller.indexOf(photo))

        val list = rows(menu)
        // Rows are text, photo, background. The eye on row 1 reports the renamed photo with isShow
        // now false.
        list.getChildAt(1).findViewById<View>(R.id.ic_eye).performClick()
        // The lock on the background row reports the background already locked.
        list.getChildAt(2).findViewById<View>(R.id.option_lock).performClick()
        assertEquals(
            listOf(R.id.ic_eye to photo.copy(title = "Renamed", isShow = false), R.id.option_lock to backdrop.copy(isLocked = true)),
            taps,
        )
        // A refresh with the background's item updates backgroundItem, not a list row.
        controller.refreshLayer(backdrop.copy(color = "#FFFFFF"))
        assertEquals("#FFFFFF", controller.backgroundItem.color)
        // Removing the text leaves only the renamed photo; the background stays out of items.
        controller.removeLayer(text)
        assertEquals(listOf(photo.copy(title = "Renamed")), controller.items)
    }

    @Test
    fun layerRowsSwipeLeftAndDragButTheBackgroundDoesNot() {
        val menu = mainMenu()
        val swiped = mutableListOf<EditorMenuItem>()
        var drops = 0
        menu.setSwipeLeftListener { swiped += it }
        menu.setDraggingListener { drops++ }
        val list = rows(menu)
        val touch = list.touchCallback
        val (top, second, bottom) = (0..2).map { list.findViewHolderForAdapterPosition(it)!! }
        // The background row's movement flags are 0, so it can be neither swiped nor dragged.
        assertEquals(0, touch.getMovementFlags(list, bottom))

        // A left swipe on the top row reports its item, the text.
        touch.onSwiped(top, ItemTouchHelper.LEFT)
        assertEquals(listOf<EditorMenuItem>(text), swiped)

        // A move onto the background row is refused, and a move between two layers is accepted.
        assertFalse(touch.onMove(list, second, bottom))
        assertTrue(touch.onMove(list, top, second))
        // Once the drag ends, the controller holds photo above text, and the dragging listener has
        // fired once.
        touch.clearView(list, top)
        assertEquals(listOf(photo, text), menu.layerItemController.items)
        assertEquals(1, drops)
    }

    /** A menu layout of the given height dragged from y 10 to moveY and let go at upY. */
    private fun drag(height: Int, moveY: Float, upY: Float): EditorMenuLayout {
        val layout = EditorMenuLayout(themed(), null)
        // The parent FrameLayout gives the layout the layoutParams whose height the snap writes.
        FrameLayout(themed()).addView(layout, FrameLayout.LayoutParams(-1, height))
        // Measured and laid out at 320 px wide before any touch, so the drag has sizes to work
        // from.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 320, height)
        // y is in the layout's own coordinates, so a move to -40 is 50 px above the start at 10.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to moveY, MotionEvent.ACTION_UP to upY)) {
            layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        }
        // Runs the snap animation to its end before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return layout
    }

    @Test
    fun menuLayoutSnapsOpenOrCollapsedOnRelease() {
        // The default test screen is 470 px high: heights 156 (collapsed), 235 (middle), 274 (open).
        assertEquals(274, drag(200, -40f, -40f).layoutParams.height)
        // A drag back to within 8 px below the start opens a menu above the middle, else collapses it.
        assertEquals(274, drag(250, 50f, 15f).layoutParams.height)
        // The same down-and-back drag from 200, which is below the 235 middle, collapses the
        // layout to 156. collapsedHeight reports the same value.
        val collapsed = drag(200, 50f, 15f)
        assertEquals(156, collapsed.layoutParams.height)
        assertEquals(156, collapsed.collapsedHeight)

        var done = false
        // The callback runs once the layout has reached the middle height; the idle that follows
        // lets that happen.
        collapsed.setHeightToMiddle { done = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(235, collapsed.layoutParams.height)
        assertTrue(done)
    }
}

/*
 * Runs NoOpCallbacks.restoreSavedState and isLayoutDebugEnabled under Robolectric with a plain
 * Application. restored builds a bundle with a keys list and an optional values list. The tests
 * check how those two lists and a defaults bundle turn into the returned handle's entries.
 */
package ui.compose

import android.graphics.Point
import android.os.Bundle
import androidx.compose.ui.platform.AndroidComposeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoOpCallbacksTest {

    private fun restored(keys: List<String>, values: List<Point>?) = Bundle().apply {
        putStringArrayList("keys", ArrayList(keys))
        if (values != null) putParcelableArrayList("values", ArrayList(values))
    }

    @Test
    fun restoredStateWinsWithKeyIPairedToValueI() {
        val defaults = Bundle().apply { putString("c", "default") }
        // Key i pairs with value i, so a gets Point(1, 2); c from the defaults must be absent
        // because restored state was given.
        val handle = NoOpCallbacks.restoreSavedState(restored(listOf("a", "b"), listOf(Point(1, 2), Point(3, 4))), defaults)
        assertEquals(Point(1, 2), handle.get<Point>("a"))
        assertEquals(Point(3, 4), handle.get<Point>("b"))
        assertEquals(setOf("a", "b"), handle.keys())
    }

    @Test
    fun mismatchedOrMissingListsThrow() {
        // Two keys with one value, and keys with no values list at all, must both throw.
        assertThrows(IllegalStateException::class.java) {
            NoOpCallbacks.restoreSavedState(restored(listOf("a", "b"), listOf(Point())), null)
        }
        assertThrows(IllegalStateException::class.java) {
            NoOpCallbacks.restoreSavedState(restored(listOf("a"), null), null)
        }
    }

    @Test
    fun defaultsAreCopiedWhenNothingIsRestored() {
        val defaults = Bundle().apply {
            putInt("count", 3)
            putString("name", "x")
        }
        val handle = NoOpCallbacks.restoreSavedState(null, defaults)
        assertEquals(3, handle.get<Int>("count"))
        assertEquals("x", handle.get<String>("name"))
        // With neither bundle the handle must have no keys.
        assertTrue(NoOpCallbacks.restoreSavedState(null, null).keys().isEmpty())
    }

    @Test
    fun layoutDebugIsReadFromSystemProperties() {
        assertFalse(NoOpCallbacks.isLayoutDebugEnabled)
        assertNotNull(AndroidComposeView.getBooleanMethod)
        // The flag read false before the override and must read true after it, so its value is not
        // fixed at the first read.
        ShadowSystemProperties.override("debug.layout", "true")
        assertTrue(NoOpCallbacks.isLayoutDebugEnabled)
    }
}

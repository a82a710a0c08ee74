/*
 * Checks under Robolectric that a ClickListenerWrapper set as a view's click listener forwards
 * each click, with the clicked view, to the lambda it wraps.
 */
package editor.menu.layer

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClickListenerWrapperTest {

    @Test
    fun clickIsForwardedToTheListener() {
        val clicked = ArrayList<View>()
        val view = View(RuntimeEnvironment.getApplication())
        // The bound invoke reference is converted to View.OnClickListener. The lambda records
        // every view it receives, so the list shows both the number of clicks and which view was
        // clicked.
        view.setOnClickListener(ClickListenerWrapper(1) { clicked += it }::invoke)
        view.performClick()
        assertEquals(listOf(view), clicked)
    }
}

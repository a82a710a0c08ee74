/*
 * Checks that starting the application under the test runner sets the app instance and the context
 * accessor. It also checks that Firebase starts with the placeholder project id and that Koin
 * resolves Context to the application.
 */
package ixvelio.app.magiccut

import com.google.firebase.FirebaseApp
import extensions.appContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class MagicCutApplicationTest {

    @Test
    fun startSetsInstanceFirebaseAndKoin() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MagicCutApplication.instance)
        assertSame(app, MagicCutApplication.appContext())
        assertEquals("magiccut-placeholder", FirebaseApp.getInstance().options.projectId)
        assertSame(app, GlobalContext.get().get<android.content.Context>())
    }
}

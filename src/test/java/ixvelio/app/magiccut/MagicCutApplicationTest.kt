package ixvelio.app.magiccut

import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import extensions.appContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MagicCutApplicationTest {
    // Each test's application starts Koin again.
    @After
    fun stopDependencies() = stopKoin()

    @Test
    fun startSetsInstanceFirebaseAndKoin() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MagicCutApplication.instance)
        assertSame(app, MagicCutApplication.appContext())
        assertEquals("magiccut-placeholder", FirebaseApp.getInstance().options.projectId)
        assertSame(app, GlobalContext.get().get<android.content.Context>())
    }
}

/*
 * Builds TransportComponent on the plain JVM with a context whose database paths point into a
 * temporary directory. The test then checks what the component hands out and that close shuts the
 * open channel.
 */
package l9

import android.content.ContextWrapper
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

// Plain JVM: kotlin.jvm.internal.k_2 is outside Robolectric's sandbox loader.
class TransportComponentTest {

    @Test
    fun graphFromContextSharesOneStoreThatCloseShuts() {
        val dir = Files.createTempDirectory("transport").toFile()
        // Only getDatabasePath is overridden, so any database file the graph opens lands in dir,
        // which is deleted at the end.
        val context = object : ContextWrapper(null) {
            override fun getDatabasePath(name: String) = File(dir, name)
        }
        val component = TransportComponent(context)
        assertSame(context, component.b.get())
        val store = component.e.get() as r9.k_2
        assertSame(store, component.e.get())
        assertTrue(store.channel.isOpen)
        assertTrue(File(dir, "transport_events-1").exists())

        component.close()
        assertFalse(store.channel.isOpen)
        dir.deleteRecursively()
    }

    @Test
    fun nullContextThrows() {
        assertThrows(NullPointerException::class.java) { TransportComponent(null) }
    }
}

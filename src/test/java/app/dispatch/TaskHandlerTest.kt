/*
 * Robolectric tests of TaskHandler's many constructors, one behaviour each: lottie cache naming
 * and writing, font matching and loading, a float grid, timestamping, heartbeat JSON, a gzip POST,
 * create(), image-type sniffing with a stream reset, menu-presenter callbacks, and buildLoader. In
 * the create and buildLoader tests, the trailing int decides what comes back. Each test builds its
 * own handler; they share only the application context, its cache directory and
 * TypefaceCache.CACHE.
 */
package app.dispatch

import android.net.Uri
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.g4_2
import androidx.appcompat.widget.n_2
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry
import androidx.core.provider.FontsContractCompat.FontInfo
import ads.JsonWrapper
import ads.TimeStamp
import com.bumptech.glide.load.`ImageHeaderParser$ImageType`
import com.bumptech.glide.load.data.a_2
import com.sun.net.httpserver.HttpServer
import contexts.ContextHolder
import digest.DigestWrapper
import fetching.Fetcher
import imaging.ImageTypeParser
import java.io.BufferedInputStream
import java.lang.reflect.Proxy
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.URL
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import loaders.HolderLoader
import loaders.LoaderRegistry
import loaders.ModelLoader
import loaders.ResourceLoader
import loaders.UriLoader
import meta.MetaInfo
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import slots.Slot
import templates.NamedSlot
import templates.NormalTemplateModel
import templates.TemplateOptions
import typeface.TypefaceCache

// A plain Application: these jobs need no app start (and Koin starts once per process).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskHandlerTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Lowercase hex with two digits per byte, used to build the expected hashed file name.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun cacheFileNameKeepsWordCharactersMarksTempAndHashesTooLongNames() {
        assertEquals("lottie_cache_httpsexamplecomanimjson.json", TaskHandler.cacheFileName("https://example.com/anim.json", FileExtension.JSON, false))
        // A temp file gets ".temp" before the extension; "a/b" becomes "ab".
        assertEquals("lottie_cache_ab.temp.zip", TaskHandler.cacheFileName("a/b", FileExtension.ZIP, true))
        // 242 less the suffix: ".json" leaves 237 characters, ".temp.json" 232.
        val fits = "x".repeat(237)
        // 237 characters plus ".json" fits exactly.
        assertEquals("lottie_cache_$fits.json", TaskHandler.cacheFileName(fits, FileExtension.JSON, false))
        // The same 237 characters exceed the 232 left beside ".temp.json", so the name becomes the
        // md5 hex.
        assertEquals("lottie_cache_${md5(fits)}.temp.json", TaskHandler.cacheFileName(fits, FileExtension.JSON, true))
    }

    @Test
    fun writeCacheFileWritesTheStreamUnderTheNetworkCacheAndClosesIt() {
        // A plain file in the directory's place gives way to the directory.
        File(context.cacheDir, "lottie_network_cache").writeText("stale")
        var closed = false
        // The 3000 bytes repeat 0 to 6; close() is overridden only to record that it was called.
        val stream = object : ByteArrayInputStream(ByteArray(3000) { (it % 7).toByte() }) {
            override fun close() { closed = true }
        }
        // The result is the temp-named file inside lottie_network_cache.
        val file = TaskHandler(ContextHolder(context), 0).writeCacheFile("https://a.b/c.zip", stream, FileExtension.ZIP)
        assertEquals(File(File(context.cacheDir, "lottie_network_cache"), "lottie_cache_httpsabczip.temp.zip"), file)
        assertArrayEquals(ByteArray(3000) { (it % 7).toByte() }, file.readBytes())
        // The handler closes the input stream itself.
        assertTrue(closed)
    }

    @Test
    fun findBestFontWeighsWeightDoubleItalicOnceAndKeepsTheFirstOfTies() {
        val uri = Uri.parse("content://fonts/1")
        val fonts = arrayOf(FontInfo(uri, 0, 400, true, 0), FontInfo(uri, 0, 700, false, 0),
            FontInfo(uri, 0, 400, false, 0), FontInfo(uri, 0, 400, false, 0))
        val handler = TaskHandler(0)
        // Style 0 (normal) picks the first non-italic 400; fonts[3] is an identical tie, so the
        // first one found stays.
        assertSame(fonts[2], handler.findBestFont(0, fonts))
        // Style 1 (bold) picks the 700 non-italic font.
        assertSame(fonts[1], handler.findBestFont(1, fonts))
        // Style 2 (italic) picks the 400 italic font.
        assertSame(fonts[0], handler.findBestFont(2, fonts))
        // Bold italic: the right weight without italic beats italic at the wrong weight.
        assertSame(fonts[1], handler.findBestFont(3, fonts))
        // An empty array gives null.
        assertNull(handler.findBestFont(0, arrayOf()))
    }

    @Test
    fun fontsAreLoadedThroughATemporaryFileThatIsRemoved() {
        val handler = TaskHandler(0)
        val id = android.R.drawable.ic_delete
        assertNotNull(handler.createFontFromStream(context, ByteArrayInputStream(byteArrayOf(1, 2, 3))))
        assertNotNull(handler.createFontFromResource(context, context.resources, id, "f.ttf", 0))
        val family = FontFamilyFilesResourceEntry(arrayOf(FontFileResourceEntry("regular.ttf", 400, false, null, 0, id), FontFileResourceEntry("bold.ttf", 700, false, null, 0, id)))
        assertNotNull(handler.createTypeface(context, family, context.resources, 1))
        // The cache key includes resources, id, file path, cookie 0 and style 1; the bold entry is
        // the one cached for style 1.
        assertNotNull(TypefaceCache.CACHE.get(TypefaceCache.cacheKey(context.resources, id, "bold.ttf", 0, 1)))
        assertTrue((handler.target as Map<*, *>).containsValue(family))
        // No temporary files starting with ".font" remain in the cache directory.
        assertEquals(emptyList<String>(), context.cacheDir.list()!!.filter { it.startsWith(".font") })
    }

    @Test
    fun floatGridHoldsRowsByColumnsStartingAtZero() {
        // 2 rows by 3 columns; cells start at zero.
        val grid = TaskHandler(2, 3)
        grid.setFloatAt(1.5f, 1, 2)
        assertEquals(1.5f, grid.getFloatAt(1, 2), 0f)
        assertEquals(0f, grid.getFloatAt(0, 2), 0f)
        assertEquals(1.5f, grid.getRow(1).values[2], 0f)
        // Row 2 is out of range when there are only rows 0 and 1.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { grid.getFloatAt(2, 0) }
    }

    @Test
    fun ensureTimestampStampsOnce() {
        val handler = TaskHandler(16)
        val first = handler.ensureTimestamp().createdAt
        assertNotNull(first)
        // The pause would show a different stamp if ensureTimestamp stamped twice; assertSame
        // requires the same object.
        Thread.sleep(5)
        assertSame(first, handler.ensureTimestamp().createdAt)
    }

    @Test
    fun heartbeatPayloadIsStampedAndPrinted() {
        // One second of slack before the test starts.
        val before = System.currentTimeMillis() - 1000
        // Only the "payload" object's fields are kept, "other" is dropped, and
        // heartbeatLastTimestamp is added.
        val payload = JSONObject(TaskHandler(JsonWrapper(JSONObject("""{"payload":{"id":7},"other":1}"""))).toString())
        assertEquals(7, payload.getInt("id"))
        assertFalse(payload.has("other"))
        assertTrue(TimeStamp.TIMESTAMP_FORMAT.parse(payload.getString("heartbeatLastTimestamp"))!!.time >= before)
        // A null wrapper gives an object that holds only the timestamp.
        assertEquals(listOf("heartbeatLastTimestamp"), JSONObject(TaskHandler(null as JsonWrapper?, 0).toString()).keys().asSequence().toList())
    }

    @Test
    fun postJsonSendsTheBodyGzippedAndFailsOnAnUnreachableServer() {
        // Port 0 lets the system pick a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var request = ""
        server.createContext("/") { exchange ->
            val body = GZIPInputStream(exchange.requestBody).readBytes().decodeToString()
            request = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Content-Encoding")} ${exchange.requestHeaders.getFirst("Content-Type")} $body"
            // 2 is the length of "ok".
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("ok".toByteArray()) }
        }
        server.start()
        val url = URL("http://127.0.0.1:${server.address.port}/events")
        try {
            TaskHandler(url, 0).postJson("""{"e":"é"}""")
        } finally {
            server.stop(0)
        }
        assertEquals("""POST gzip application/json {"e":"é"}""", request)
        // After the server has stopped, the same url is unreachable and postJson throws
        // IOException.
        assertThrows(IOException::class.java) { TaskHandler(url, 0).postJson("{}") }
    }

    @Test
    fun createGivesASha256DigestOrKind23sModel() {
        assertEquals("SHA-256", (TaskHandler(0).create() as DigestWrapper).digest.algorithm)
        val slots = List(4) { object : Slot {} }
        // Kind 23 copies holder fields a to g into the model's a to g, one to one.
        val holder = g4_2().apply {
            a = slots[0]; b = slots[1]; c = slots[2]; d = slots[3]
            e = object : TemplateOptions {}; f = object : NamedSlot {}; g = object : MetaInfo {}
        }
        val model = TaskHandler(holder, 23).create() as NormalTemplateModel
        assertEquals(listOf(holder.a, holder.b, holder.c, holder.d, holder.e, holder.f, holder.g),
            listOf(model.a, model.b, model.c, model.d, model.e, model.f, model.g))
    }

    @Test
    fun parseImageTypeResetsTheStreamEvenWhenParsingFails() {
        // The eight-byte PNG signature followed by four more bytes.
        val stream = BufferedInputStream(ByteArrayInputStream(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0, 0, 13)))
        // The mark lets the handler rewind the stream, with a read limit of 64 bytes.
        stream.mark(64)
        assertEquals(`ImageHeaderParser$ImageType`.PNG, TaskHandler(stream, 0).parseImageType(ImageTypeParser()))
        // After a successful parse, the stream is back at its first byte.
        assertEquals(0x89, stream.read())
        stream.reset()
        val failing = object : ImageTypeParser() {
            // This parser consumes a byte, then throws; the next read still sees the first byte,
            // so the reset happened anyway.
            override fun getType(s: InputStream): `ImageHeaderParser$ImageType` { s.read(); throw IOException("bad header") }
        }
        assertThrows(IOException::class.java) { TaskHandler(stream, 0).parseImageType(failing) }
        assertEquals(0x89, stream.read())
    }

    @Test
    fun menuCallbacksCloseTheRootOfSubMenusAndSkipTheCurrentRequest() {
        val seen = mutableListOf<Any>()
        val presenter = n_2().apply {
            e = object : MenuPresenter.Callback {
                override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) { seen += menu to allMenusAreClosing }
                override fun onOpenSubMenu(subMenu: MenuBuilder) = seen.add(subMenu)
            }
        }
        val root = MenuBuilder(context)
        // A proxy presenter on the root that records only onCloseMenu; every call returns null.
        val rootCloses = Proxy.newProxyInstance(MenuPresenter::class.java.classLoader, arrayOf(MenuPresenter::class.java)) { _, m, _ -> if (m.name == "onCloseMenu") seen += "root closed"; null } as MenuPresenter
        root.addMenuPresenter(rootCloses)
        // A submenu nested two levels under the root, with id 42.
        val sub = root.addSubMenu(0, 1, 0, "").addSubMenu(0, 42, 0, "") as SubMenuBuilder
        val handler = TaskHandler(presenter, 0)
        val plain = MenuBuilder(context)
        handler.onCloseMenu(plain, false)
        // Closing the submenu first closes the root ("root closed"), then passes the submenu with
        // true to the callback.
        handler.onCloseMenu(sub, true)
        assertEquals(listOf(plain to false, "root closed", sub to true), seen)

        presenter.c = sub
        // With c set to this same submenu, onOpenSubMenu returns false.
        assertFalse(handler.onOpenSubMenu(sub))
        presenter.c = null
        // With c null it returns true and y takes the item id 42.
        assertTrue(handler.onOpenSubMenu(sub))
        assertEquals(42, presenter.y)
        presenter.e = null
        // With no callback e it returns false, yet y still becomes 5.
        assertFalse(handler.onOpenSubMenu(root.addSubMenu(0, 5, 0, "") as SubMenuBuilder))
        assertEquals(5, presenter.y)
    }

    @Test
    fun buildLoaderPicksTheLoaderOfTheKindAndUriFetchersUseTheResolver() {
        val uriLoader = object : ModelLoader {}
        // Returns null for every lookup.
        val none = LoaderRegistry { _, _ -> null }
        val h26 = TaskHandler(26)
        // Kind 26 gives a HolderLoader holding the handler's target.
        assertSame(h26.target, (h26.buildLoader(none) as HolderLoader).holder)
        // Kind 27 gives a ResourceLoader holding the loader registered for Uri to InputStream.
        val resourceLoader = TaskHandler(context.resources, 27).buildLoader(LoaderRegistry { model, data ->
            if (model == Uri::class.java && data == InputStream::class.java) uriLoader else null
        }) as ResourceLoader
        assertSame(uriLoader, resourceLoader.uriLoader)
        val h28 = TaskHandler(context.contentResolver, 28)
        // Kind 28 gives a UriLoader whose factory opens an a_2 fetcher holding the resolver and
        // the uri.
        val fetcher = ((h28.buildLoader(none) as UriLoader).factory.openUriFetcher(Uri.parse("content://x/1"))) as a_2
        assertSame(context.contentResolver, fetcher.resolver)
        assertEquals(Uri.parse("content://x/1"), fetcher.uri)
        val h29 = TaskHandler(29)
        // Kind 29 gives a Fetcher holding the handler's target.
        assertSame(h29.target, (h29.buildLoader(none) as Fetcher).holder)
    }
}

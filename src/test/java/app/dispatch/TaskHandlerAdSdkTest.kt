/*
 * Robolectric tests that build TaskHandler around different objects: a ServiceHolder wrapping a
 * Controller for launch responses, an a_2 bridge for posted web messages, and a WebViewHost for
 * setting up a message channel. launch() points a fresh Controller at filesDir, runs
 * handleLaunchResponse and returns the controller so tests can check what was saved, queued or
 * aborted. AdConfig.skipLaunchChecks, SdkLifecycle.shutDown and Features.webViewFeatures are
 * shared static state, so they are reset after every test.
 */
package app.dispatch

import ads.*
import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import bridge.Features
import com.unity3d.services.core.webview.a_2
import holders.TaskHolder
import java.io.File
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application runs these tests without the app's own start-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskHandlerAdSdkTest {

    /**
     * Ends in "/" because file names are appended to it directly; storage.path gets the same
     * string.
     */
    private val dir = RuntimeEnvironment.getApplication().filesDir.path + "/"
    /**
     * saved is where the launch response is written; stored is the download target, and a
     * disabling response deletes it.
     */
    private val saved = File(dir + "026ae9c9824b3e483fa6c71fa88f57ae27816141")
    private val stored = File(dir + "7bf3a1e7bbd31e612eda3310c2cdb8075c43c6b5")

    @After
    fun resetSdk() {
        AdConfig.skipLaunchChecks = false
        SdkLifecycle.shutDown = false
        Features.webViewFeatures.clear()
    }

    /**
     * loaded means a controller is already running, previous is a launch response the controller
     * already holds, and success is the request's outcome.
     */
    private fun launch(body: String, loaded: Boolean = false, previous: String? = null, success: Boolean = true) =
        Controller().apply {
            storage.path = dir
            this.loaded = loaded
            launchResponse = previous?.let { JsonWrapper(JSONObject(it)) }
            val request = LaunchRequest(null, null).also { it.success = success; it.body = body }
            TaskHandler(ServiceHolder(this), 0).handleLaunchResponse(request, null, emptyMap<Any, Any>())
        }

    /**
     * For example, response("u") gives {"controller":{"url":"u","sha1":"s1"},"status":"ok"}.
     */
    private fun response(url: String, sha1: String = "s1", status: String = "ok") =
        """{"controller":{"url":"$url","sha1":"$sha1"},"status":"$status"}"""

    @Test
    fun launchResponseIsSavedAndTheControllerDownloadQueued() {
        var flushed = false
        // A task queued beforehand must run while the launch is handled; flushed shows that the
        // queue was drained.
        PendingTasks.queue.add(Runnable { flushed = true })
        val controller = launch(response("https://ads.example/c.js"))
        assertEquals("4.8.0", JSONObject(saved.readText()).getString("sdkVersion"))
        assertEquals("s1", controller.controllerSha1)
        assertTrue(flushed)
        // single() also fails the test unless exactly one request was submitted.
        val download = controller.requestQueue.submitted.single().info
        assertEquals("WebServices.download", download.type)
        assertEquals("https://ads.example/c.js", download.payload.optString("url"))
        assertEquals(stored.path, download.payload.optString("filepath"))
        assertEquals("s1", controller.launchResponse.optObject("controller").optString("sha1"))
        assertFalse(controller.aborted)
    }

    @Test
    fun disabledOrIncompleteResponsesStopTheSdkUnlessChecksAreSkipped() {
        // A file put in place first shows that a disabling response deletes it.
        stored.writeText("old controller")
        val disabled = launch(response("https://ads.example/c.js", status = "disable"))
        assertFalse(stored.exists())
        assertTrue(SdkLifecycle.shutDown && disabled.aborted && disabled.requestQueue.submitted.isEmpty())
        // A loaded controller keeps running.
        assertFalse(launch(response(""), loaded = true).aborted)
        // An empty url with no loaded controller aborts.
        assertTrue(launch(response("")).aborted)
        AdConfig.skipLaunchChecks = true
        // With checks skipped, the same empty url still queues one download.
        assertEquals(1, launch(response("")).requestQueue.submitted.size)
    }

    @Test
    fun aLoadedControllerIsDownloadedAgainOnlyWhenTheSha1Changes() {
        // response("x") carries the default sha1 "s1", the same as the new response, so nothing is
        // downloaded and the response is kept.
        val same = launch(response("https://ads.example/c.js"), loaded = true, previous = response("x"))
        assertTrue(same.requestQueue.submitted.isEmpty())
        assertNotNull(same.launchResponse)
        // With the previous sha1 "s0", the changed hash queues exactly one download.
        assertEquals(1, launch(response("https://ads.example/c.js"), loaded = true, previous = response("x", "s0")).requestQueue.submitted.size)
    }

    @Test
    fun aFailedLaunchIsReportedWithoutParsing() {
        // Deleting first shows that a failed launch writes nothing.
        saved.delete()
        assertTrue(launch("", success = false).launchFailed)
        assertFalse(saved.exists())
    }

    @Test
    fun postedMessagesReachTheBridgeAsStringOrArrayBuffer() {
        val got = mutableListOf<String>()
        // Records which bridge handler each message reaches: invocations log data, port count and
        // reply-proxy type, while callbacks log the data, or the decoded buffer when the type is
        // 1.
        val bridge = object : a_2.Bridge {
            override fun onHandleInvocation(v: WebView, m: WebMessageCompat, o: Uri, f: Boolean, p: JavaScriptReplyProxy) { got += "invoke ${m.data} ${m.ports!!.size} ${p is JavaScriptReplyProxyImpl}" }
            override fun onHandleCallback(v: WebView, m: WebMessageCompat, o: Uri, f: Boolean, p: JavaScriptReplyProxy) { got += "callback ${if (m.type == 1) m.arrayBuffer.decodeToString() else m.data}" }
        }
        // The reply proxy runs the Callable passed as its first argument and returns its result.
        val reply = InvocationHandler { _, _, args -> (args[0] as Callable<*>).call() }
        fun post(mode: Int, type: Int) {
            // The payload answers getType with the given type, getAsString with "text", and any
            // other call with bytes.
            val payload = InvocationHandler { _, m, _ ->
                when (m.name) { "getType" -> type; "getAsString" -> "text"; else -> "bytes".toByteArray() }
            }
            // The message answers getPorts with one port, getData with "legacy", and any other
            // call with the payload.
            val message = InvocationHandler { _, m, _ ->
                when (m.name) { "getPorts" -> arrayOf(reply); "getData" -> "legacy"; else -> payload }
            }
            TaskHandler(a_2(bridge, mode), 0).onPostMessage(WebView(RuntimeEnvironment.getApplication()), message, Uri.parse("https://ads.example"), true, reply)
        }
        // Before the array-buffer feature is on, mode 1 with type 0 gives "callback legacy".
        post(1, 0)
        Features.webViewFeatures.add("WEB_MESSAGE_ARRAY_BUFFER")
        // With the feature on, mode 0 with type 0 gives the invocation with "text", one port and a
        // reply-proxy implementation.
        post(0, 0)
        // Mode 1 with type 1 gives the decoded bytes.
        post(1, 1)
        // Mode 0 with type 2 records nothing, so the list has three entries.
        post(0, 2)
        assertEquals(listOf("callback legacy", "invoke text 1 true", "callback bytes"), got)
    }

    @Test
    fun initMessagingMakesOneChannelForAUrl() {
        val view = WebViewHost(RuntimeEnvironment.getApplication())
        val handler = TaskHandler(view, 0)
        // A null url creates no channel.
        handler.initMessaging(null)
        assertNull(view.eventChannel)
        handler.initMessaging("https://ads.example/page")
        val channel = view.eventChannel as TaskHolder
        // single() checks that exactly one port pair was created.
        val ports = shadowOf(view).createdPorts.single()
        assertSame(ports, channel.owner)
        assertTrue(ports[0].webMessageCallback is bridge.Callback)
        // A second call with the same url keeps the channel and creates no more ports.
        handler.initMessaging("https://ads.example/page")
        assertSame(channel, view.eventChannel)
        assertEquals(1, shadowOf(view).createdPorts.size)
    }
}

/*
 * Gathers do-nothing implementations of tracking, streaming, declaration-filter and logging
 * interfaces in one class, plus shared companion instances and two static helpers. Most stream
 * overrides return Unit, readiness and editability report false, and the wrap and filter methods
 * hand back their argument. Tracking events are delegated to shared default builders with this
 * object as target. The companion reads the debug.layout system property reflectively, caching the
 * lookup on AndroidComposeView, and rebuilds a SavedStateHandle from either a restored or a
 * default Bundle.
 */
package ui.compose

import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.SavedStateHandle
import descriptors.ClassDescriptor
import descriptors.MemberDescriptor
import events.TemplateEvents
import handlers.IndexedCallbacks
import java.io.InputStream
import java.lang.reflect.Method
import kotlin.jvm.internal.SharedDefaults
import logging.MessageLogger
import platform.LogPlatform
import reflection.DeclarationFilter
import rpc.StreamCompressor
import rpc.StreamDeadline
import rpc.StreamRegistry
import rpc.StreamStatus
import stream.ClientStream
import stream.InsightBuilder
import stream.StreamListener
import tracking.TrackingEvent
import tracking.TrackingEventFactory
import tracking.TrackingTarget

class NoOpCallbacks() : ValueConverter, TrackingEventFactory, TrackingTarget, ClientStream, DeclarationFilter,
    MessageLogger {
    /**
     * The kind argument is ignored; every instance behaves the same.
     */
    constructor(kind: Int) : this()

    /**
     * Both arguments are ignored and delegate to the no-arg constructor.
     */
    constructor(kind: Int, option: Int) : this()

    companion object {
        @JvmField
        val instance: NoOpCallbacks = NoOpCallbacks()

        // False unless the system property getter resolves and returns true; any exception during
        // lookup or call leaves false.
        @JvmStatic
        val isLayoutDebugEnabled: Boolean
            get() {
                var enabled = false
                try {
                    // Resolves the SystemProperties class and its getBoolean method once and
                    // stores both on AndroidComposeView, so later reads skip the reflection
                    // lookup.
                    if (AndroidComposeView.systemPropertiesClass == null) {
                        AndroidComposeView.systemPropertiesClass = Class.forName("android.os.SystemProperties")
                        AndroidComposeView.getBooleanMethod =
                            AndroidComposeView.systemPropertiesClass!!.getDeclaredMethod(
                                "getBoolean",
                                String::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                    }
                    val method: Method? = AndroidComposeView.getBooleanMethod
                    // Static call, hence the null receiver; a non-Boolean or null result falls
                    // back to false.
                    val result = method?.invoke(null, "debug.layout", false) as? Boolean
                    enabled = result ?: false
                } catch (_: Exception) {
                    // System properties are not reachable; keep the default.
                }
                return enabled
            }

        // These NoOpCallbacks fields are distinct objects with identical behaviour, since
        // constructor arguments are ignored.
        @JvmField
        val noOp: NoOpCallbacks = NoOpCallbacks()
        @JvmField
        val empty: NoOpCallbacks = NoOpCallbacks()
        @JvmField
        val defaultHandler: IndexedCallbacks = IndexedCallbacks(4)
        @JvmField
        val fallbackHandler: IndexedCallbacks = IndexedCallbacks(3)
        @JvmField
        val emptyHandler: IndexedCallbacks = IndexedCallbacks(5)
        @JvmField
        val none: NoOpCallbacks = NoOpCallbacks()
        @JvmField
        val disabled: NoOpCallbacks = NoOpCallbacks()
        @JvmField
        val ignored: NoOpCallbacks = NoOpCallbacks()
        // Prefers restoredState, which must hold parallel keys and values lists; otherwise copies
        // defaultState's entries, or returns an empty handle when both are null.
        @JvmStatic
        fun restoreSavedState(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            return if (restoredState != null) {
                val keys = restoredState.getParcelableArrayList<Parcelable>("keys")
                val values = restoredState.getParcelableArrayList<Parcelable>("values")
                // Example: keys of size 2 with values of size 3, or a missing list, fails with
                // IllegalStateException instead of pairing entries wrongly.
                if (keys != null && values != null && keys.size == values.size) {
                    val restored: MutableMap<String, Any?> = LinkedHashMap()
                    val listSize = keys.size
                    for (i in 0 until listSize) {
                        // Keys are stored as Parcelables and cast to String here; a LinkedHashMap
                        // keeps the saved order.
                        restored[keys[i] as String] = values[i]
                    }
                    SavedStateHandle(restored)
                } else {
                    error("Invalid bundle passed as restored state")
                }
            } else if (defaultState == null) {
                SavedStateHandle()
            } else {
                val restored: MutableMap<String, Any?> = HashMap()
                val it: Iterator<String> = defaultState.keySet().iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    // Copies each value as it is; a Bundle entry holding null becomes a null map
                    // value.
                    restored[key] = defaultState[key]
                }
                SavedStateHandle(restored)
            }
        }
    }

    /**
     * The stream overrides ignore their arguments and keep no state.
     */
    override fun setRegistry(registry: StreamRegistry) = Unit
    override fun request(count: Int) = Unit
    override fun setMaxInboundSize(size: Int) = Unit
    /**
     * Converts any value to its toString text.
     */
    override fun convert(any: Any): Any {
        return any.toString()
    }
    override fun setMaxOutboundSize(size: Int) = Unit
    /**
     * The event factories pass this object to shared builders, so it acts as the target of each
     * event it creates.
     */
    override fun templateEvent(templateId: String): TrackingEvent {
        return TemplateEvents.forTemplate(this, templateId)
    }
    override fun cancel(status: StreamStatus) = Unit
    override fun flush() = Unit
    override fun namedEvent(name: String): TrackingEvent {
        return SharedDefaults.defaultNamedEvent(this, name)
    }
    override fun start(listener: StreamListener) = Unit
    override fun actionEvent(name: String): TrackingEvent {
        return SharedDefaults.defaultActionEvent(this, name)
    }
    /**
     * Reports not ready on every call.
     */
    override fun isReady(): Boolean = false
    override fun writeMessage(content: InputStream) = Unit
    override fun showEvent(): TrackingEvent {
        return SharedDefaults.defaultShowEvent(this)
    }
    override fun halfClose() = Unit
    override fun setCompression(enabled: Boolean) = Unit
    /**
     * The only stream method with an effect: it marks the insight with the text noop.
     */
    override fun appendInsight(insight: InsightBuilder) {
        insight.append("noop")
    }

    override fun setDeadline(deadline: StreamDeadline) = Unit
    override fun clickEvent(): TrackingEvent {
        return SharedDefaults.defaultClickEvent(this)
    }
    override fun setAuthority(authority: String) = Unit
    override fun prepare() = Unit
    /**
     * Accepts every class member, filtering nothing out.
     */
    override fun isFunctionAvailable(classDescriptor: ClassDescriptor, member: MemberDescriptor): Boolean = true
    /**
     * The tracking target type is fixed for every instance.
     */
    override fun targetType(): String {
        return "TEMPLATE_SELECT"
    }
    override fun setCompressor(compressor: StreamCompressor) = Unit
    /**
     * The editing helpers either ignore their input or return it unchanged, and report disabled
     * and not editable.
     */
    fun filterInputs(filters: Array<InputFilter>?): Array<InputFilter>? {
        return filters
    }
    fun setEnabled(state: Boolean) = Unit
    fun setAllCaps(state: Boolean) = Unit
    fun createInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        return connection
    }

    fun isEnabled(): Boolean {
        return false
    }
    fun isEditable(): Boolean {
        return false
    }

    fun setEditable(state: Boolean) = Unit
    fun setExpanded(state: Boolean) = Unit
    fun refresh() = Unit
    /**
     * Forwards the message to the current log platform; the two numeric arguments are passed
     * through as given.
     */
    fun logMessage(message: String) {
        LogPlatform.log(LogPlatform.current, message, 0, 6)
    }

    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    fun wrapTransformation(transform: TransformationMethod?): TransformationMethod? {
        return transform
    }

    fun setLimit(limit: Int) = Unit

}

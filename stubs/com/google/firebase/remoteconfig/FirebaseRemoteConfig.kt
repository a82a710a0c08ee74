// Stand-in for Firebase Remote Config (not served): values come from the defaults the app ships
// (res/xml/remote_config_defaults.xml) or that a test or run sets; nothing is fetched.
package com.google.firebase.remoteconfig

import android.content.Context
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    /** Reads `<entry><key/><value/></entry>` pairs from an XML resource, as the real SDK does. */
    fun setDefaultsAsync(context: Context, resourceId: Int) {
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> key?.let { values[it] = parser.text }
                }
            }
        }
    }

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        defaults.forEach { (k, v) -> values[k] = v.toString() }
    }

    fun getString(key: String): String = values[key] ?: ""

    /**
     * Only "true" counts here; Firebase also takes 1, t, yes, y and on.
     */
    fun getBoolean(key: String): Boolean = values[key].toBoolean()

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

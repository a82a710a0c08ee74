package com.facebook.appevents

import ads.JsonWrapper
import android.util.Log
import android.view.View
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object k_2 {
    /** Sets [onClick] as the view's click listener. */
    @JvmStatic
    fun Y(view: View, onClick: (View) -> Unit) = view.setOnClickListener { onClick(it) }

    /** Puts a string value into the JSON object. */
    @JvmStatic
    fun j(json: JsonWrapper, key: String, value: String) {
        json.json.put(key, value)
    }

    /** Parses a JSON body; a malformed one is logged under [context] and yields an empty object. */
    @JvmStatic
    fun c(body: String, context: String): JsonWrapper = try {
        JsonWrapper(JSONObject(body))
    } catch (e: JSONException) {
        Log.w("JsonWrapper", "$context: ${e.message}")
        JsonWrapper()
    }

    /** Writes the JSON object to the file at [path]. */
    @JvmStatic
    fun Q(json: JsonWrapper, path: String) {
        File(path).writeText(json.toString())
    }

    /** True when the outline draws nothing. */
    @JvmStatic
    fun P(outline: LayerOutline): Boolean = outline.size <= 0
}

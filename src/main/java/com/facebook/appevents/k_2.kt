/*
 * Mixed helpers: JSON handling through JsonWrapper, the outline check, a back-press Firebase
 * event, and building an editor image layer from a template concept. parseJson turns a malformed
 * body into a logged warning plus a fresh wrapper rather than an exception, and writeJson
 * overwrites the target file with the wrapper's text.
 */
package com.facebook.appevents

import ads.JsonWrapper
import android.net.Uri
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Concept
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import models.ScreenModel
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object k_2 {
    /** Puts a string value into the JSON object. */
    @JvmStatic
    fun putString(json: JsonWrapper, key: String, value: String) {
        json.json.put(key, value)
    }

    /** Parses a JSON body; a malformed one is logged under [context] and yields an empty object. */
    @JvmStatic
    fun parseJson(body: String, context: String): JsonWrapper = try {
        JsonWrapper(JSONObject(body))
    } catch (e: JSONException) {
        // Logged with the caller's context so the failing source can be told apart; the exception
        // is not rethrown.
        Log.w("JsonWrapper", "$context: ${e.message}")
        JsonWrapper()
    }

    /** Writes the JSON object to the file at [path]. */
    @JvmStatic
    fun writeJson(json: JsonWrapper, path: String) {
        // writeText creates or overwrites the file as UTF-8; a missing parent directory makes it
        // throw.
        File(path).writeText(json.toString())
    }

    /** True when the outline draws nothing. */
    @JvmStatic
    fun isOutlineDefault(outline: LayerOutline): Boolean = outline.size <= 0

    /** The back press on [screen]: `backPress(screen).log()`. */
    @JvmStatic
    fun backPress(screen: ScreenModel) = BackPress(screen)

    class BackPress(private val screen: ScreenModel) {
        // The event name is the screen name plus "_back", so a screen named home logs home_back;
        // no parameters are sent.
        fun log() = FirebaseAnalytics.getInstance(MagicCutApplication.instance).logEvent("${screen.screenName()}_back", null)
    }

    @JvmStatic
    fun imageItem(concept: Concept, aspectRatio: AspectRatio, layerId: Int): EditorMenuItem {
        // Precondition: the concept must have an image, or !! throws NullPointerException.
        val image = concept.image!!
        val p = concept.position
        // The uri prefers the local path, then originPath, as file uris, then the parsed url; it
        // is null when all are absent. isLocked needs an explicit true, while isReplaceable holds
        // unless it is explicitly false.
        return EditorMenuImageItem(
            uri = (image.path ?: image.originPath)?.let { Uri.fromFile(File(it)) } ?: image.url?.let(Uri::parse),
            title = "Image",
            layerId = layerId,
            transformInfo = LayerTransformInfo(p.rotation360, p.sclX, p.sclY, p.center.x, p.center.y, image.width.toInt(), aspectRatio.width),
            isLocked = concept.isLocked == true,
            shadow = i_2.shadowOf(concept),
            outline = i_2.outlineOf(concept),
            adjusts = i_2.adjustsOf(concept),
            isReplaceable = concept.isReplaceable != false,
        )
    }
}

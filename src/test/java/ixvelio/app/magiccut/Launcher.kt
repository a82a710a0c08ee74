/*
 * Acts as the phone's launcher and gives the other tests helpers for driving the app. launch takes
 * the manifest's launcher intent and, when an image path is given, turns it into a share or a deep
 * link. It then resolves the activity class through the package manager, starts that activity,
 * runs the looper and saves a screenshot. start checks the home screen's text. The editor and
 * generation tests reuse runLooper, screenshot and visibleViews. Touching the companion sets a
 * default catalogue.url property.
 */
package ixvelio.app.magiccut

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: does a phone launcher's part. Starts the manifest's MAIN/LAUNCHER activity (with
 * `-Dlaunch.image=FILE` shared to it as ACTION_SEND, or with `-Dlaunch.deeplink=true` as a
 * `?uri=` deep link), lets the main looper run, writes target/launcher.png and prints the
 * visible views. The catalogue is `-Dcatalogue.url` (default: stubs/template-server as a file: URL).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val activity = launch()
        val shown = visibleViews(activity).joinToString("\n")
        println(shown)
        // The joined dump of every visible view's text must contain the category name somewhere.
        // Any view's text counts.
        check("Trending" in shown) { "the catalogue's categories are not on the home screen" }
    }

    companion object {
        /**
         * Runs when the Launcher class is first initialized, so any test that references Launcher
         * or Launcher.Companion gets this default. A catalogue.url given with -D is kept.
         */
        init {
            if (System.getProperty("catalogue.url") == null) {
                System.setProperty("catalogue.url", File("stubs/template-server").toURI().toString())
            }
        }

        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            // The !! fails the run at once if the package has no launcher activity.
            var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            System.getProperty("launch.image")?.let { path ->
                val uri = Uri.fromFile(File(path).absoluteFile)
                if (System.getProperty("launch.deeplink") == "true") {
                    // A link from outside names no activity: the package manager resolves it.
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("magiccut://open").buildUpon().appendQueryParameter("uri", uri.toString()).build())
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                } else {
                    // The launcher intent keeps its component, so the share still goes to the
                    // launcher activity.
                    intent.action = Intent.ACTION_SEND
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            }
            // The intent is resolved to find the activity class to build, because a deep link
            // names none. Robolectric needs the class to construct the activity.
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<Activity>
            // setup() takes the activity through create, start, resume and visible. Only then does
            // the looper run the work it posted.
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            runLooper()
            screenshot(activity, File("target/launcher.png"))
            return activity
        }

        /** Lets the main looper and the app's background work run for a while. */
        fun runLooper(millis: Long = 3000) {
            // Polls by the clock rather than idling once, because background threads may post to
            // the main looper later. With the default 3000 ms and 50 ms sleeps, that is about 60
            // idles.
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // coerceAtLeast(1) stops createBitmap from failing when the decor view has zero size;
            // such a view is saved as a 1×1 image.
            val bitmap = android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            // Creates the target directory when it is missing, so the write does not fail.
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }

        /** Class, id name and text of each visible view, the activity's and its dialogs'. */
        fun visibleViews(activity: Activity): List<String> {
            val roots = mutableListOf(activity.window.decorView)
            // Adds the window of each showing dialog fragment, and recurses into child fragment
            // managers so nested dialogs are found too.
            fun dialogs(manager: FragmentManager) {
                manager.fragments.forEach { fragment ->
                    (fragment as? DialogFragment)?.dialog?.window?.decorView?.let { roots += it }
                    dialogs(fragment.childFragmentManager)
                }
            }
            // Only a FragmentActivity has a support fragment manager. Other activities contribute
            // just their own window.
            if (activity is FragmentActivity) dialogs(activity.supportFragmentManager)
            val lines = mutableListOf<String>()
            fun walk(view: View, depth: Int) {
                // A view that is not shown is skipped together with its whole subtree.
                if (!view.isShown) return
                // Views with no positive id get no id. An id without a resource entry is turned
                // into null by runCatching instead of failing the dump.
                val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
                val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
                // For example, at depth 2 this gives four spaces followed by TextView #title
                // "Hello". Empty text adds nothing.
                lines += "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: "")
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
            }
            // The activity's window comes first, then each dialog's, and every root starts at
            // depth 0.
            roots.forEach { walk(it, 0) }
            return lines
        }
    }
}

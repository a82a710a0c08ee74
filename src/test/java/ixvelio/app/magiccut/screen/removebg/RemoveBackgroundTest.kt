/*
 * Exercises the background-removal screen under Robolectric, using a generated 200 x 200 image of
 * a red square on white. It covers the segmenter alone, brush erase and restore with undo, redo
 * and save, pinch zoom, crop, retry after a failed load, and the discard prompt on back. It also
 * follows a shared image from MainActivity through the cut-out screen to the template screens and
 * background generation. Strokes are single-point down, move and up events sent to the brush view.
 * Results are read from the MainEditorViewModel's layers bitmap or from the saved objectMaskUri
 * file in the result's RemovingImageData.
 */
package ixvelio.app.magiccut.screen.removebg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import editor.MainEditorViewModel
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import androidx.navigation.fragment.NavHostFragment
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.home.MainActivity
import ixvelio.app.magiccut.screen.home.category.TemplateCategoryFragment
import ixvelio.app.magiccut.screen.home.home.HomeFragment
import ixvelio.app.magiccut.screen.home.home.HomeTemplateFragment
import ixvelio.app.magiccut.screen.backgroundgeneration.BackgroundGenerationFragment
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity
import ixvelio.app.magiccut.screen.removebg.customview.CutoutEditorView
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import popup.AppPopupDialog
import segmentation.BackgroundSegmenter

@RunWith(AppTestRunner::class)
class RemoveBackgroundTest {

    /** A red square on white, 200 x 200. */
    private fun madeImage(): Uri {
        // Pixel i sits at x = i % 200 and y = i / 200, and it is red when both lie in 50..149. So
        // pixel 100,100 is red and pixel 10,10 is white.
        val pixels = IntArray(200 * 200) { i -> if (i % 200 in 50 until 150 && i / 200 in 50 until 150) Color.RED else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)
        // Each call writes a new temp PNG, so tests never share an image file.
        val file = File.createTempFile("subject", ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun open(uri: Uri): RemoveBackgroundActivity {
        val intent = RemoveBackgroundActivity.newIntent(RuntimeEnvironment.getApplication(), uri)
        val activity = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, intent).setup().get()
        Launcher.runLooper(1500)
        return activity
    }

    private fun stroke(view: View, x: Float, y: Float) {
        // All three events share one timestamp and one point, so the stroke is a single dab at x,
        // y.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        Launcher.runLooper(200)
    }

    /**
     * The bitmap is asserted non-null, so a missing layer fails the test here.
     */
    private fun alphaAt(image: Bitmap?, x: Int, y: Int) = Color.alpha(image!!.getPixel(x, y))

    @Test
    fun segmenterCutsTheBorderColourAway() {
        val cut = BackgroundSegmenter.cut(BitmapFactory.decodeFile(madeImage().path))
        // Points (5,5) and (195,100) lie in the white border and come out fully transparent, while
        // the square's centre keeps its exact red.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)))
        assertEquals(0, Color.alpha(cut.getPixel(195, 100)))
        assertEquals(Color.RED, cut.getPixel(100, 100))
    }

    @Test
    fun strokesEraseAndRestoreTheCutoutUndoRedoAndSave() {
        val activity = open(madeImage())
        val vm = activity.getViewModel<MainEditorViewModel>()
        val editor = activity.findViewById<CutoutEditorView>(R.id.editorView)
        val undo = activity.findViewById<View>(R.id.undo)
        val redo = activity.findViewById<View>(R.id.redo)
        // Before any stroke, the square's centre is opaque and the border is transparent, and
        // there is nothing to undo.
        assertEquals(255, alphaAt(vm.layers.value, 100, 100))
        assertEquals(0, alphaAt(vm.layers.value, 10, 10))
        assertFalse(undo.isEnabled)

        val brush = editor.binding.brushView
        // A dab at the view's centre lands on image pixel 100,100 and erases it. Pixel 60,60, 40
        // px away on each axis, keeps its alpha.
        stroke(brush, editor.width / 2f, editor.height / 2f)
        assertEquals(0, alphaAt(vm.layers.value, 100, 100))
        assertEquals(255, alphaAt(vm.layers.value, 60, 60))
        assertTrue(undo.isEnabled)

        // Tab 1 switches the brush to restoring, so the same dab brings back the original red.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        Launcher.runLooper(200)
        stroke(brush, editor.width / 2f, editor.height / 2f)
        assertEquals(Color.RED, vm.layers.value!!.getPixel(100, 100))

        // Undo reverts the restore. Redo reapplies it, after which there is nothing left to redo.
        undo.performClick()
        assertEquals(0, alphaAt(vm.layers.value, 100, 100))
        assertTrue(redo.isEnabled)
        redo.performClick()
        assertEquals(Color.RED, vm.layers.value!!.getPixel(100, 100))
        assertFalse(redo.isEnabled)

        // Save finishes the activity with RemovingImageData whose mask file keeps the transparent
        // border and the restored red.
        activity.findViewById<View>(R.id.save).performClick()
        Launcher.runLooper(500)
        assertTrue(activity.isFinishing)
        val data = shadowOf(activity).resultIntent.getParcelableExtra<RemovingImageData>("data")!!
        val saved = BitmapFactory.decodeFile(data.objectMaskUri!!.path)
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)))
        assertEquals(Color.RED, saved.getPixel(100, 100))
    }

    @Test
    fun pinchKeepsThePointUnderTheFingers() {
        val activity = open(madeImage())
        val editor = activity.findViewById<CutoutEditorView>(R.id.editorView)
        val (x, y) = editor.width / 2f to editor.height / 2f
        // p is the image point under x + 50, found through the inverse of the engine's matrix. It
        // is mapped back to the screen after the gesture.
        val p = floatArrayOf(x + 50, y).also { Matrix().apply { editor.engine.matrix.invert(this) }.mapPoints(it) }
        // Builds an event with one pointer per x value, with ids 0 and 1, all at height y.
        fun touch(action: Int, vararg xs: Float) = editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.size, intArrayOf(0, 1),
            Array(xs.size) { MotionEvent.PointerCoords().apply { this.x = xs[it]; this.y = y } }, 0, 1f, 1f, 0, 0, 0, 0))
        // 0 is ACTION_DOWN, 0x105 and 0x106 are ACTION_POINTER_DOWN and ACTION_POINTER_UP for
        // pointer index 1, and 2 is ACTION_MOVE. The fingers go from x and x + 100 (midpoint x +
        // 50, span 100) to x - 90 and x + 210 (midpoint x + 60, span 300).
        touch(0, x)
        touch(0x105, x, x + 100)
        touch(2, x - 50, x + 150)
        touch(2, x - 90, x + 210)
        touch(0x106, x - 90, x + 210)
        touch(2, x - 90)
        editor.engine.matrix.mapPoints(p)
        // The point under the starting midpoint now sits under the final one, x + 60, within 1 px.
        // The last one-finger move after lifting did not shift it.
        assertEquals(x + 60, p[0], 1f)
        // The cancelled stroke left no mark.
        assertEquals(255, alphaAt(activity.getViewModel<MainEditorViewModel>().layers.value, 100, 100))
    }

    @Test
    fun sharedImageCutOutAndSavedOpensTheTemplatesWithTheCutout() {
        Launcher // the catalogue stub
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("snap_edit", 0).edit().putBoolean("IS_HOME_TUTORIAL_SHOWN", true)
            .putBoolean("IS_HOME_AI_BACKGROUND_GENERATION_POPUP_SHOWN", true).commit()
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, madeImage())
        // Not made visible: the list is not laid out, since the cut-out tile's image decoder needs native graphics.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).create().start().postCreate(null).resume().get()
        Launcher.runLooper(1500)
        // The shared image goes straight to RemoveBackgroundActivity, started for result.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(RemoveBackgroundActivity::class.java.name, started.intent.component!!.className)

        // The cut-out screen is built from that very intent and saved, and its result intent is
        // handed back to MainActivity.
        val editor = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, started.intent).setup().get()
        Launcher.runLooper(1500)
        editor.findViewById<View>(R.id.save).performClick()
        Launcher.runLooper(500)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        Launcher.runLooper(1500)

        val host = main.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments.single() as NavHostFragment
        // After the result, the current destination is HomeTemplateFragment, whose top controller
        // carries the mask Uri.
        val templates = host.childFragmentManager.primaryNavigationFragment as HomeTemplateFragment
        val cutout = shadowOf(editor).resultIntent.getParcelableExtra<RemovingImageData>("data")!!.objectMaskUri
        assertEquals(cutout, templates.topActionManager.cutoutUri)
        val concepts = templates.topActionManager.items.flatMap { it.items.orEmpty() }.flatMap { it.concepts }
        assertTrue(concepts.isNotEmpty())
        // For replaceable concepts, both sides hold the url, and it must equal the mask Uri. For
        // the rest, both sides are null, so only replaceable concepts are really checked.
        concepts.forEach { assertEquals(if (it.isReplaceable == true) cutout.toString() else null, it.image?.url.takeIf { _ -> it.isReplaceable == true }) }

        // The generate-background tile: templates for the cut-out with generated backgrounds, one opens in the editor.
        templates.topActionManager.generateBackgroundCallback!!(View(main))
        Launcher.runLooper(2500)
        // After 2500 ms of looper time, the current destination is BackgroundGenerationFragment.
        val generation = host.childFragmentManager.primaryNavigationFragment as BackgroundGenerationFragment
        // More loads, with progress, only at the end (the see-all tile).
        val list = generation.requireView().findViewById<RecyclerView>(R.id.rcvList)
        // The progress view is found by position: the third child of the first child of the list's
        // parent.
        val progress = ((list.parent as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(2)
        // EXACTLY + 320 is the same measure spec as makeMeasureSpec(320, EXACTLY), since the mode
        // sits in the top bits and the size in the low bits.
        fun lay() = list.run { measure(EXACTLY + 320, EXACTLY + 470); layout(0, 0, 320, 470) }
        fun items() = generation.baseViewModel().categories.value.single().items!!
        lay()
        Launcher.runLooper(1500)
        // The first page holds 4 templates and no progress shows. Scrolling the carousel, the
        // list's second child, to position 4 shows the progress, and the next page brings the
        // total to 6.
        assertEquals(4, items().size)
        assertFalse(progress.isVisible)
        (list.getChildAt(1) as RecyclerView).scrollToPosition(4)
        lay()
        assertTrue(progress.isVisible)
        Launcher.runLooper(1500)
        val generated = items()
        assertEquals(6, generated.size)
        // Every generated template has a background image path containing generated_ and a single
        // concept whose image is the mask Uri.
        assertTrue(generated.all { it.background!!.image!!.path!!.contains("generated_") && it.concepts.single().image!!.url == cutout.toString() })
        // The title's more arrow opens the category screen, and back returns from it. openEditor
        // on a generated template then starts LayerEditorActivity.
        list.getChildAt(0).findViewById<View>(R.id.iv_more).performClick()
        Launcher.runLooper(300)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TemplateCategoryFragment)
        main.onBackPressedDispatcher.onBackPressed()
        generation.openEditor(generated.first(), 0)
        assertEquals(LayerEditorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.onBackPressedDispatcher.onBackPressed()
        Launcher.runLooper(300)

        // A category opened from the template screen gets the mask in its "data" argument. Back
        // then steps first to HomeTemplateFragment and then to HomeFragment.
        templates.topActionManager.items.first().let { templates.handleCategoryClick(it) }
        Launcher.runLooper(1000)
        val category = host.childFragmentManager.primaryNavigationFragment as TemplateCategoryFragment
        assertEquals(cutout, category.requireArguments().getParcelable<RemovingImageData>("data")!!.objectMaskUri)
        for (screen in listOf(HomeTemplateFragment::class.java, HomeFragment::class.java)) {
            main.onBackPressedDispatcher.onBackPressed()
            Launcher.runLooper(300)
            assertEquals(screen, host.childFragmentManager.primaryNavigationFragment!!.javaClass)
        }
    }

    @Test
    fun failedCutShowsThePopupAndRetryWhichRunsItAgain() {
        // The temp file is deleted at once, so the screen opens on a path that does not exist yet.
        val image = File.createTempFile("late", ".png").apply { delete() }
        val activity = open(Uri.fromFile(image))
        val retry = activity.findViewById<View>(R.id.btnRetry)
        // The failed load shows the retry button over the block view, along with a popup naming
        // the file.
        assertTrue(retry.isShown && activity.findViewById<View>(R.id.blockView).isShown)
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<AppPopupDialog>().single()
        assertTrue(popup.message!!.contains(image.name))
        // Once the image exists at that path, retry runs the cut again. It hides the button and
        // leaves the border transparent.
        File(madeImage().path!!).copyTo(image)
        retry.performClick()
        Launcher.runLooper(1000)
        assertFalse(retry.isShown)
        assertEquals(0, alphaAt(activity.getViewModel<MainEditorViewModel>().layers.value, 10, 10))
    }

    @Test
    fun cropKeepsTheSubjectAndUndoes() {
        val activity = open(madeImage())
        val vm = activity.getViewModel<MainEditorViewModel>()
        activity.findViewById<View>(R.id.btnCrop).performClick()
        Launcher.runLooper(500)
        // Crop trims to the opaque square, 50..150 on each axis. Undo clears the bounds and redo
        // brings them back, so the saved mask is 150 - 50 = 100 px wide.
        assertEquals(Rect(50, 50, 150, 150), vm.cutout!!.bounds)
        activity.findViewById<View>(R.id.undo).performClick()
        Launcher.runLooper(500)
        assertNull(vm.cutout!!.bounds)
        activity.findViewById<View>(R.id.redo).performClick()
        Launcher.runLooper(500)
        activity.findViewById<View>(R.id.save).performClick()
        Launcher.runLooper(500)
        val data = shadowOf(activity).resultIntent.getParcelableExtra<RemovingImageData>("data")!!
        assertEquals(100, BitmapFactory.decodeFile(data.objectMaskUri!!.path).width)
    }

    @Test
    fun backAsksToDiscardOnlyWhenThereIsSomethingToUndo() {
        // With nothing to undo, back finishes the activity at once.
        val untouched = open(madeImage())
        untouched.findViewById<View>(R.id.back).performClick()
        assertTrue(untouched.isFinishing)

        val activity = open(madeImage())
        val editor = activity.findViewById<CutoutEditorView>(R.id.editorView)
        stroke(editor.binding.brushView, editor.width / 2f, editor.height / 2f)
        // After a stroke, back only shows a popup, and the popup's positive action finishes the
        // activity.
        activity.findViewById<View>(R.id.back).performClick()
        Launcher.runLooper(200)
        assertFalse(activity.isFinishing)
        activity.supportFragmentManager.fragments.filterIsInstance<AppPopupDialog>().single().onPositiveClick!!()
        assertTrue(activity.isFinishing)
    }
}

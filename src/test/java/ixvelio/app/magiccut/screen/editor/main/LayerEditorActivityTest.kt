/*
 * Exercises the layer editor activity end to end. It covers opening the editor from a home-screen
 * template click, undo and redo of each kind of change, and the text, image, shadow and background
 * menus. It also covers duplicate, delete, list drags, saving and reopening a project, and touch
 * drags and taps on the preview. Each test opens a catalogue template through open, which runs the
 * looper so the layers are present. ids lists layers top first with the background last, while the
 * preview container holds the same ids bottom first.
 */
package ixvelio.app.magiccut.screen.editor.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.EditorItems
import com.google.gson.Gson
import home.BaseHomeFragment
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuRecyclerView
import ixvelio.app.magiccut.screen.editor.main.menu.laidOut
import ixvelio.app.magiccut.screen.editor.main.menu.pickFirstColor
import ixvelio.app.magiccut.screen.editor.main.model.LayerOutline
import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
class LayerEditorActivityTest {
    /**
     * A getter, so each use reads the application that Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun template(): Template {
        // Referencing the companion sets the default catalogue.url before the repository loads
        // categories.
        Launcher.Companion
        // Skips templates whose shouldPickImage is true; a null value counts as false.
        return TemplateRepository(app).loadCategories(1).first().items!!.first { it.shouldPickImage != true }
    }

    /**
     * After setup, the 1.5 s looper run lets posted and background work finish before the
     * assertions read layers.
     */
    private fun open(intent: Intent): LayerEditorActivity =
        Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup().get().also { Launcher.runLooper(1500) }

    private fun open(template: Template) = open(Intent(app, LayerEditorActivity::class.java).putExtra("template", template))

    /** The ids of the list's layers, top first, then the background. */
    private fun LayerEditorActivity.ids() = getLayerItems().map { it.layerId } + getLayerController().backgroundItem.layerId

    private fun LayerEditorActivity.addText(text: String) = viewModel.onTextResult(null, bundleOf("text" to text))

    /**
     * The view must already have a nonzero width and height. Renders are compared with sameAs only
     * in tests that use native graphics.
     */
    private fun View.drawn() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /**
     * Passes the first view in the activity with that id as the tapped view, together with the
     * list item at the given index.
     */
    private fun LayerEditorActivity.click(id: Int, index: Int) = handleLayerOptionClick(findViewById(id), getLayerItems()[index])

    @Test
    fun templateClickOpensTheEditorWithTheTemplatesLayers() {
        val main = Launcher.launch() as FragmentActivity
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        // Searches every fragment and its nested children, because the home fragment may sit under
        // a host fragment.
        val home = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<BaseHomeFragment>().first()
        val template = template()
        home.handleTemplateClick(template)
        // Robolectric records the intent of the activity the click started. The editor is then
        // built from what the click put in that intent.
        val editor = open(shadowOf(main).nextStartedActivity)
        Launcher.screenshot(editor, File("target/layer_editor.png"))

        // One list row per template concept.
        assertEquals(template.concepts.size, editor.getLayerItems().size)
        assertNotNull(editor.getLayerController().backgroundItem.uri)
        val views = editor.getLayerPreview().layerContainerView
        // The preview stacks bottom first, so its child ids are the list's ids reversed, with the
        // background at child 0.
        assertEquals(editor.ids().reversed(), (0 until views.childCount).map { views.getChildAt(it).id })
        // Child 1, the lowest layer above the background, has been laid out.
        assertTrue(views.getChildAt(1).width > 0)
        assertTrue(editor.binding.menuLayout.isShown)
        // Opening a template records nothing to undo.
        assertFalse(editor.binding.undo.isEnabled)
    }

    @Test
    fun undoAndRedoEachChangeType() {
        val editor = open(template())
        val start = editor.ids()
        editor.addText("Hello")
        assertEquals(start.size + 1, editor.ids().size)
        val item = editor.getLayerItems()[0]
        // update, visibility, lock
        editor.updateLayer(item, editor.findLayerById(item.layerId)!!.let { (it as EditorMenuTextItem).copy(shadow = LayerShadow.Below) })
        // The eye toggle is the visibility step. The lock toggle after it is the third undoable
        // change made to the new text layer.
        editor.click(R.id.ic_eye, 0)
        editor.toggleLock(EditorItems.copyItemMasked(editor.getLayerItems()[0], true, null, null, null, null, 254))
        val done = editor.getLayerItems()[0]
        assertTrue(done.isLocked && done.shadow == LayerShadow.Below)
        assertTrue(editor.binding.undo.isEnabled)

        // Three undos reverse lock, visibility and shadow, leaving the text as it was added. The
        // fourth undo removes the text.
        repeat(3) { editor.viewModel.undo() }
        val undone = editor.getLayerItems()[0]
        assertTrue(!undone.isLocked && undone.isShow && undone.shadow == LayerShadow.None)
        editor.viewModel.undo()
        assertEquals(start, editor.ids())
        // With every step undone, undo is disabled and redo is enabled.
        assertFalse(editor.binding.undo.isEnabled)
        assertTrue(editor.binding.redo.isEnabled)

        // Four redos replay all four steps, and the result equals the item as it was before the
        // undos.
        repeat(4) { editor.viewModel.redo() }
        assertEquals(done, editor.getLayerItems()[0])
        // A locked layer's view in the preview is disabled.
        assertFalse(editor.getLayerPreview().layerContainerView.findViewById<android.view.View>(done.layerId).isEnabled)
        assertFalse(editor.binding.redo.isEnabled)
    }

    /**
     * Native graphics make draw() produce real pixels, which the rendering comparison in this test
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textMenuKeepsEarlierChangesStylesAlignsAndLocks() {
        val editor = open(template())
        // The two lines have different widths, so changing the alignment visibly moves the short
        // line.
        editor.addText("T\nTTT")
        val item = editor.getLayerItems()[0] as EditorMenuTextItem
        val menu = editor.binding.menuText.binding
        editor.showLayerMenu(item.layerId)
        // The outline is set before the color pick, to check that the color change starts from the
        // updated layer and keeps the outline.
        editor.updateLayer(item, item.copy(outline = LayerOutline.Default))
        menu.rvColor.pickFirstColor()
        assertEquals(LayerOutline.Default, editor.getLayerItems()[0].outline)
        // The style option makes the text bold, as the assertion after the undo shows.
        menu.optionStyle.performClick()
        val view = editor.getLayerPreview().layerContainerView.findViewById<View>(item.layerId)
        val left = view.drawn()
        menu.optionAlignment.performClick()
        assertFalse(left.sameAs(view.drawn()))
        // The undo reverts only the alignment and leaves the text bold, so style and alignment are
        // separate steps.
        editor.viewModel.undo()
        val text = (editor.getLayerItems()[0] as EditorMenuTextItem).textItem
        assertEquals(Typeface.BOLD to android.graphics.Paint.Align.LEFT, text.textStyle to text.align)
        menu.optionLock.performClick()
        // Locking from the text menu shows the unlock panel.
        assertTrue(menu.llUnlock.root.isShown)
    }

    @Test
    fun duplicateOffsetsTheCopy() {
        val editor = open(template())
        val item = editor.getLayerItems()[0]
        // Duplicate puts the copy on top with a new id. The template has one layer, so there are
        // two afterwards.
        editor.click(R.id.option_duplicate, 0)
        val copy = editor.getLayerItems()[0]
        assertEquals(2, editor.getLayerItems().size)
        assertTrue(copy.layerId != item.layerId)
        // Both centers move by 0.05, so a center of 0.5, 0.5 becomes 0.55, 0.55.
        assertEquals(item.transformInfo.centerX + 0.05f, copy.transformInfo.centerX, 1e-4f)
        assertEquals(item.transformInfo.centerY + 0.05f, copy.transformInfo.centerY, 1e-4f)
    }

    @Test
    fun deleteAndUndoBackToItsIndex() {
        val editor = open(template())
        editor.addText("A")
        editor.addText("B")
        val ids = editor.ids()
        editor.click(R.id.option_delete, 1)
        // B is on top, so index 1 is A. Only A is removed, and the undo puts it back at index 1
        // rather than on top.
        assertEquals(ids - ids[1], editor.ids())
        editor.viewModel.undo()
        assertEquals(ids, editor.ids())
        val views = editor.getLayerPreview().layerContainerView
        assertEquals(ids.reversed(), (0 until views.childCount).map { views.getChildAt(it).id })
        // A drag in the list restacks the preview.
        val list = editor.findViewById<EditorMainMenuRecyclerView>(R.id.rcv_layer).laidOut()
        val (top, next) = (0..1).map { list.findViewHolderForAdapterPosition(it)!! }
        // onMove followed by clearView is how the test drags the top row onto the next one and
        // drops it.
        list.touchCallback.run { onMove(list, top, next); clearView(list, top) }
        assertEquals(editor.ids().reversed(), (0 until views.childCount).map { views.getChildAt(it).id })
        // The background leaves the preview, the list and the save, and its undo brings it back.
        val all = editor.ids()
        // The last id is the background's, so this opens the background menu.
        editor.showLayerMenu(all.last())
        editor.binding.menuBackground.binding.optionDelete.performClick()
        // The save runs to completion here so the project file can be read at once. The idle
        // applies the UI updates that were posted.
        runBlocking { editor.viewModel.saveTemplate() }
        shadowOf(Looper.getMainLooper()).idle()
        // The preview and the list, whose rows include the background, each lose exactly one
        // entry.
        assertEquals(listOf(all.size - 1, all.size - 1), listOf(views.childCount, list.adapter!!.itemCount))
        // The saved project is read from files/projects/<template id>/project.json, and it has no
        // background.
        assertNull(Gson().fromJson(File(app.filesDir, "projects/${editor.template.id}/project.json").readText(), Template::class.java).background)
        editor.viewModel.undo()
        assertEquals(all, editor.ids())
        assertEquals(all.size, views.childCount)
    }

    @Test
    fun saveAndOpenAgain() {
        val editor = open(template())
        editor.addText("Saved")
        // Index 1, just under the new text, is the template's layer; duplicating it gives three
        // layers to reopen.
        editor.click(R.id.option_duplicate, 1)
        assertFalse(editor.viewModel.isSaved())
        // Save writes the project and finishes the activity; the looper run lets both happen.
        editor.binding.save.performClick()
        Launcher.runLooper(1000)
        assertTrue(editor.viewModel.isSaved() && editor.isFinishing)

        val file = File(app.filesDir, "projects/${editor.template.id}/project.json")
        // The saved JSON is parsed back into a Template and opened the same way as a catalogue
        // template.
        val again = open(Gson().fromJson(file.readText(), Template::class.java))
        // Layers are compared by class and transform in list order, so order, types and positions
        // must survive the round trip.
        fun LayerEditorActivity.layers() = getLayerItems().map { it.javaClass to it.transformInfo }
        assertEquals(editor.layers(), again.layers())
        assertEquals("Saved", again.getLayerItems().filterIsInstance<EditorMenuTextItem>().single().textItem.text)
        assertNotNull(again.getLayerController().backgroundItem.uri)
    }

    /**
     * Native graphics let the auto-light render differ from the plain one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dragMovesTheLayerTapOpensItsMenuAndBackClosesASubMenu() {
        val editor = open(template())
        val preview = editor.getLayerPreview()
        val item = editor.getLayerItems()[0]
        val view = preview.layerContainerView.findViewById<View>(item.layerId)
        // The view's center in preview coordinates: layout position plus translation plus half its
        // size.
        val x = view.left + view.translationX + view.width / 2f
        val y = view.top + view.translationY + view.height / 2f
        // Each event uses the same down time and event time and a fixed y. Only x moves, by dx.
        fun touch(action: Int, dx: Float) {
            val now = SystemClock.uptimeMillis()
            preview.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + dx, y, 0))
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        touch(MotionEvent.ACTION_MOVE, 30f)
        touch(MotionEvent.ACTION_UP, 30f)
        // centerX is a fraction of the preview width. For example, a 30 px move on a 1080 px
        // preview adds about 0.0278.
        assertEquals(item.transformInfo.centerX + 30f / preview.width, editor.getLayerItems()[0].transformInfo.centerX, 1e-3f)
        editor.viewModel.undo()
        assertEquals(item.transformInfo, editor.getLayerItems()[0].transformInfo)

        // Down and up at the same point is a tap. The 500 ms idle lets delayed tap handling run
        // before the menus are checked.
        touch(MotionEvent.ACTION_DOWN, 0f)
        touch(MotionEvent.ACTION_UP, 0f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The top layer is an image, so the image menu replaces the main menu.
        assertTrue(editor.binding.menuImage.isShown && !editor.binding.menuMain.isShown)
        editor.binding.menuImage.binding.btnShadow.performClick()
        assertTrue(editor.binding.subMenuShadow.isShown)
        // Each shadow change, the one applied on opening too, is one undo step from the layer as it is.
        editor.binding.subMenuShadow.binding.right.performClick()
        repeat(2) { editor.viewModel.undo() }
        assertEquals(LayerShadow.None, editor.getLayerItems()[0].shadow)
        val plain = view.drawn()
        editor.binding.menuImage.binding.btnAutoLight.performClick()
        // Auto light sets the item's flag and changes how the layer is drawn.
        assertTrue((editor.getLayerItems()[0] as EditorMenuImageItem).isAutoLightOn && !plain.sameAs(view.drawn()))
        // Back closes the shadow sub-menu without finishing the activity and brings back the main
        // menu.
        editor.onBackPressed()
        assertFalse(editor.binding.subMenuShadow.isShown || editor.isFinishing)
        assertTrue(editor.binding.menuMain.isShown)
    }
}

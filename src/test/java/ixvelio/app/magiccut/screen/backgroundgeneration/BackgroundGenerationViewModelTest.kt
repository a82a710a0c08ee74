/*
 * Tests the background generation view model against a file-based catalogue. It covers paging
 * templates made from the catalogue's styles, replacing each style's template with its regenerated
 * one, and the event sent when there are no styles. viewModel wires a real repository and image
 * loader to a small cutout file. Each test then runs the main looper until the model's state
 * settles.
 */
package ixvelio.app.magiccut.screen.backgroundgeneration

import android.graphics.Bitmap
import android.net.Uri
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class BackgroundGenerationViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun viewModel(catalogue: String = File("stubs/template-server").toURI().toString()): BackgroundGenerationViewModel {
        // Touching Launcher runs its companion's init, which sets a default catalogue.url. Without
        // it, saved below could be null, and setProperty throws on a null value.
        Launcher
        // setProperty returns the previous value. That value is put back once the repository
        // exists, so the property is changed only while the repository is built.
        val saved = System.setProperty("catalogue.url", catalogue)
        val repository = BackgroundRepository(context, TemplateRepository(context))
        System.setProperty("catalogue.url", saved)
        val cutout = File(context.cacheDir, "cutout.png")
        // Writes a blank 30×40 PNG to the cache. It is the cutout that each generated template's
        // concept points to.
        cutout.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return BackgroundGenerationViewModel(repository, ImageLoader(context)).apply {
            removeImageData = RemovingImageData(Uri.fromFile(cutout))
            aspectRatio = AspectRatio(1080, 1440)
        }
    }

    @Test
    fun firstPageOfFourThenPagesUntilEveryStyleHasATemplate() {
        val vm = viewModel()
        vm.startBackgroundLoad()
        vm.loadMore()
        // Thumbnails load on the IO dispatcher; the first page holds other loads off.
        assertEquals(true, vm.loading.value)
        // Polls up to 400 times, running the looper for 50 ms each time, until the single category
        // exists and every template's background image has a local path.
        repeat(400) { if (vm.categories.value.singleOrNull()?.items?.all { it.background!!.image!!.path != null } != true) Launcher.runLooper(50) }
        val first = vm.categories.value.single().items!!
        assertEquals(4, first.size)
        // Ids keep the style id's letters, digits and underscores only; regeneration appends a time.
        assertTrue(first.all { it.id.startsWith(it.name!!.replace("-", "")) })
        first.forEach { template ->
            assertEquals(AspectRatio(1080, 1440), template.aspectRatio)
            // Each template keeps the style it came from in generationStyleId, and that id equals
            // its name.
            assertEquals(template.name, template.background!!.generationStyleId)
            assertTrue(template.concepts.single().image!!.url!!.endsWith("cutout.png"))
            // The style's thumbnail was replaced by the generated image.
            assertTrue(File(template.background!!.image!!.path!!).exists())
        }
        // The second page brings the total to six. A third loadMore adds nothing, so six templates
        // is the end of this catalogue.
        vm.loadMore()
        Launcher.runLooper(1000)
        assertEquals(6, vm.categories.value.single().items!!.size)
        vm.loadMore()
        Launcher.runLooper(500)
        assertEquals(6, vm.categories.value.single().items!!.size)
    }

    @Test
    fun regenerationReplacesEachTemplateByItsId() {
        var vm: BackgroundGenerationViewModel
        // The catalogue style ids that the first page's templates carry until regeneration
        // replaces them.
        val styles = listOf("stylestudio", "stylebeach", "stylemarble", "styleneon")
        // A page loading meanwhile keeps the replacements. One whose loads all end at once cancels
        // the first page's regeneration, as meant, so that try is made again.
        do {
            vm = viewModel()
            vm.startBackgroundLoad()
            // Idles only until the first page appears, so loadMore is issued while that page is
            // still regenerating.
            while (vm.categories.value.isEmpty()) org.robolectric.shadows.ShadowLooper.idleMainLooper()
            vm.loadMore()
        } while (vm.categories.value.single().items!!.size > 4)
        // Sleeps without idling, for up to 400 × 50 ms, until no style id is left. Then the looper
        // delivers the remaining work.
        repeat(400) { if (vm.categories.value.single().items!!.any { it.id in styles }) Thread.sleep(50) }
        Launcher.runLooper(1500)
        val ids = vm.categories.value.single().items!!.map { it.id }
        // Six distinct ids show that each template was replaced under its own id and none
        // overwrote another.
        assertEquals(6, ids.toSet().size)
        assertTrue(ids.take(4).none { it in styles })
    }

    @Test
    fun noStylesSendsTheEmptyStylesEvent() {
        // The target directory is used as the catalogue URL. It yields no styles, so the model
        // sends EMPTY_STYLES once and publishes no category.
        val vm = viewModel(File("target").toURI().toString())
        val events = mutableListOf<BackgroundGenerationEvent>()
        vm.startBackgroundLoad()
        // Dispatchers.Unconfined starts the collector in this thread immediately, before the
        // looper runs.
        CoroutineScope(Dispatchers.Unconfined).launch { vm.events.collect { events += it } }
        Launcher.runLooper(500)
        assertEquals(listOf(BackgroundGenerationEvent.EMPTY_STYLES), events)
        assertTrue(vm.categories.value.isEmpty())
    }
}

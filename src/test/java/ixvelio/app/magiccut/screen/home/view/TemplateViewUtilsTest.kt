/*
 * Tests TemplateViewUtils' grid item sizing and thumbnail loading on a 360dp-wide xhdpi screen,
 * where 1dp is 2 px and the screen is 720 px wide. loadThumbnail is checked in two cases. In one,
 * a file named cacheThumbnailName is already in the cache directory. In the other, it must first
 * be fetched there from optimizeThumbnailUrl.
 */
package ixvelio.app.magiccut.screen.home.view

import android.net.Uri
import android.os.Looper
import android.view.View
import ixvelio.app.magiccut.data.template.Template
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TemplateViewUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun gridItemSizeLeavesEdgePaddingAndGaps() {
        // 720 px wide; 16dp = 32 px of edge padding, 8dp = 16 px between items.
        assertEquals(Pair(320, 640), TemplateViewUtils.gridItemSize("2", 0.5f)) // (720 - 2 * 32 - 16) / 2
        // 2.5 columns take one edge padding and two gaps: 656 / 2.5 = 262.4, truncated to 262. The
        // height is the width divided by the given ratio, so the 0.5 above doubles 320 to 640.
        assertEquals(Pair(262, 262), TemplateViewUtils.gridItemSize("2.5", 1f)) // (720 - 32 - 2 * 16) / 2.5
        // A column count that does not parse as a number gives null.
        assertNull(TemplateViewUtils.gridItemSize("wide", 1f))
    }

    @Test
    fun cachedThumbnailIsDeliveredAtOnce() {
        // thumbnailUrl points at no file, so the Uri can only come from the pre-written cache
        // file, and it arrives before loadThumbnail returns.
        val template = Template("cached", thumbnailUrl = "file:/missing.png")
        val file = File(context.cacheDir, template.cacheThumbnailName).apply { writeText("png") }
        var delivered: Any? = null
        TemplateViewUtils.loadThumbnail(View(context), template, 0) { delivered = it }
        assertEquals(Uri.fromFile(file), delivered)
    }

    @Test
    fun missingThumbnailIsFetchedIntoTheCache() {
        val source = File(context.filesDir, "optimized.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val template = Template("fetched", thumbnailUrl = "file:/missing.png", optimizeThumbnailUrl = source.toURI().toString())
        var delivered: Any? = null
        TemplateViewUtils.loadThumbnail(View(context), template, 0) { delivered = it }
        // Polls for up to 200 rounds of 10 ms, about 2 s. Each round sleeps so work on other
        // threads can progress, then idles the main looper so posted work runs.
        repeat(200) {
            if (delivered == null) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        val cached = File(context.cacheDir, template.cacheThumbnailName)
        assertEquals(Uri.fromFile(cached), delivered)
        // The cache file holds the source's exact bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3), cached.readBytes())
    }
}

/*
 * Checks which models BaseHomeEpoxyController, HomeCutoutEpoxyController and
 * HomeTopActionController build for the fixed categories here. It also checks how their rows look
 * and take clicks once bound. built() reads the models straight from the adapter after a build.
 * shown() hosts the controller in a throwaway activity and lays it out at a fixed size, so the
 * real views can be inspected and clicked. The remote-config CONFIG default decides how many
 * templates a carousel previews.
 */
package ixvelio.app.magiccut.screen.home.view

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Template
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeEpoxyControllersTest {
    /**
     * One template per ratio, with ids formed from the name and the index, such as t0 to t7 for
     * trending.
     */
    private fun templates(name: String, vararg ratios: Pair<Int, Int>) =
        ratios.mapIndexed { i, (w, h) -> Template("$name$i", aspectRatio = AspectRatio(w, h)) }

    /**
     * Eight templates with mixed aspect ratios and a badge, used to check which template model
     * each ratio picks.
     */
    private val trending = HomeTemplateCategory(
        "trending", "Trending", templates("t", 1 to 1, 552 to 686, 1080 to 1440, 1080 to 1920, 16 to 9, 1 to 1, 1 to 1, 1 to 1), badge = "Hot",
    )
    private val basic = HomeTemplateCategory("basic", "Basic", templates("b", *Array(8) { 1 to 1 }), section = "template_basic")
    private val white = HomeTemplateCategory("white", "Stickers", templates("w", 1 to 1), type = "white")

    private fun EpoxyController.built(): List<Any> {
        // requestModelBuild only posts the build, so the main looper is idled before the adapter's
        // models are copied.
        requestModelBuild()
        shadowOf(Looper.getMainLooper()).idle()
        return adapter.copyOfModels
    }

    private fun List<Any>.names() = map { it.javaClass.simpleName }

    /** The controller's rows as laid out on a 320 x 1000 px screen. */
    private fun EpoxyController.shown(): List<View> {
        // Each call makes its own activity and EpoxyRecyclerView. The explicit measure and layout
        // create the children, and only rows that fit in the 1000 px height come back.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = EpoxyRecyclerView(activity).apply { setController(this@shown) }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun categoriesBuildTitleAndCarouselRows() {
        val controller = BaseHomeEpoxyController().apply { items = listOf(trending, basic, white); loadMoreCallback = {} }
        val models = controller.built()
        // Each category yields a title row followed by its carousel.
        assertEquals(List(3) { listOf("HomeTemplateTitleItemModel", "HomeCarouselModel") }.flatten(), models.names())
        val titles = models.filterIsInstance<HomeTemplateTitleItemModel>()
        // hasMore is true for trending and white and false for basic. Only the last title,
        // white's, gets a loadMore action.
        assertEquals(listOf(true, false, true), titles.map { it.hasMore })
        assertEquals(listOf(false, false, true), titles.map { it.loadMore != null })
        val rows = models.filterIsInstance<HomeCarouselModel>().map { (it.models as List<Any>).names() }
        // Models are picked by ratio in trending order. The ratios 1:1, 552:686, 1080:1440 and
        // 1080:1920 each get their own class, and 16:9 falls back to NormalTemplateModel_.
        val sized = listOf("Template1x1Model_", "Template500x500Model_", "Template1080x1440Model_", "Template1080x1920Model_", "NormalTemplateModel_")
        // Trending shows six templates, leaving out t6 and t7, and ends with a see-all tile. Basic
        // shows all eight and no see-all. White shows its one item plus see-all.
        assertEquals(sized + "Template1x1Model_" + "SeeAllTemplateModel", rows[0])
        assertEquals(List(8) { "Template1x1Model_" }, rows[1])
        assertEquals(listOf("WhiteModel_", "SeeAllTemplateModel"), rows[2])

        // With a preview count of 2, the trending carousel keeps only its first two models plus
        // see-all. The finally block sets the count back to 6 even if the check fails.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("CONFIG" to """{"homeCategoryTemplatePreviewNum":2}"""))
        try {
            val preview = (controller.built()[1] as HomeCarouselModel).models as List<Any>
            assertEquals(sized.take(2) + "SeeAllTemplateModel", preview.names())
        } finally {
            Firebase.remoteConfig.setDefaultsAsync(mapOf("CONFIG" to """{"homeCategoryTemplatePreviewNum":6}"""))
        }
    }

    @Test
    fun titleRowsShowBadgeAndMoreArrowAndTakeClicks() {
        val more = mutableListOf<HomeTemplateCategory>()
        val picked = mutableListOf<Template>()
        var loads = 0
        val controller = BaseHomeEpoxyController().apply {
            items = listOf(trending, basic)
            moreCallback = { more += it }
            callback = { picked += it }
            loadMoreCallback = { loads++ }
        }
        val rows = controller.shown()
        // Only trending, which has a badge, shows tvBadge with the badge_hot drawable and the more
        // arrow. Basic hides both.
        val (hot, plain) = rows.filterIsInstance<HomeTemplateTitleView>().map { it.binding }
        assertEquals("Trending", hot.title.text.toString())
        assertEquals(View.VISIBLE, hot.tvBadge.visibility)
        assertEquals(R.drawable.badge_hot, shadowOf(hot.tvBadge.drawable).createdFromResId)
        assertEquals(View.VISIBLE, hot.ivMore.visibility)
        assertEquals(listOf(View.GONE, View.GONE), listOf(plain.tvBadge.visibility, plain.ivMore.visibility))
        // Both the arrow and a plain title report their category to moreCallback. By this point
        // loadMoreCallback has run once.
        hot.ivMore.performClick()
        plain.title.performClick()
        assertEquals(listOf(trending, basic), more)
        assertEquals(1, loads)

        (rows[1] as HomeCarousel).getChildAt(0).performClick()
        assertEquals(listOf(trending.items!![0]), picked)
    }

    @Test
    fun cutoutRowsComeOnlyWithAUri() {
        val clicks = mutableListOf<String>()
        val controller = HomeCutoutEpoxyController().apply {
            items = listOf(basic)
            cutoutCallback = { clicks += "cutout" }
            generateBackgroundCallback = { clicks += "background" }
        }
        // Without cutoutUri only the category rows are built. Setting it adds the edit-cutout and
        // generate-background rows in front, and clicking those two rows fires their callbacks in
        // that order.
        assertEquals(listOf("HomeTemplateTitleItemModel", "HomeCarouselModel"), controller.built().names())
        controller.cutoutUri = Uri.parse("file:///cutout.png")
        assertEquals(
            listOf("HomeEditCutoutModel", "HomeGenerateBackgroundModel", "HomeTemplateTitleItemModel", "HomeCarouselModel"),
            controller.built().names(),
        )
        controller.shown().take(2).forEach { it.performClick() }
        assertEquals(listOf("cutout", "background"), clicks)
    }

    @Test
    fun topTilesAndSearchComeBeforeTheCategories() {
        val clicks = mutableListOf<Any>()
        val controller = HomeTopActionController().apply {
            items = listOf(basic)
            // topActionCallback and generateBackgroundCallback receive the clicked view, so clicks
            // records that view's id.
            topActionCallback = { clicks += it.id }
            generateBackgroundCallback = { clicks += it.id }
            onSearchItemClick = { clicks += "search" }
        }
        val rows = controller.shown()
        // One LinearLayout holds both tiles, then comes the search row, then the basic category's
        // title and carousel.
        assertEquals(listOf("LinearLayout", "HomeSearchItemView", "HomeTemplateTitleView", "HomeCarousel"), rows.map { it.javaClass.simpleName })
        rows[0].findViewById<View>(R.id.cut_out).performClick()
        rows[0].findViewById<View>(R.id.ai_background).performClick()
        rows[1].performClick()
        assertEquals(listOf(R.id.cut_out, R.id.ai_background, "search"), clicks)
    }
}

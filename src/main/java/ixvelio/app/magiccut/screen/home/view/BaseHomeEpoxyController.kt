/*
 * Feeds a list of home template categories into Epoxy: each category becomes a title row followed
 * by a horizontal carousel of template tiles. Setting the items or any callback property goes
 * through a delegate whose block calls requestModelBuild, so buildModels runs again with the
 * current values. Click and load-more handlers read the callback properties when they fire, not
 * when the models are built. Categories are looked up again by id on click, so a click resolves
 * against whatever list is current at that moment.
 */
package ixvelio.app.magiccut.screen.home.view

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.HomeCarouselPadding
import com.facebook.appevents.TemplateHelpers
import remoteconfig.RemoteConfigHolder
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import utils.HomeCategoryUtils

/**
 * Open so a subclass can add its own rows before or after the category rows from buildModels.
 */
open class BaseHomeEpoxyController : EpoxyController() {
    var items: List<HomeTemplateCategory> by ControllerPropertyDelegate(emptyList()) {
        requestModelBuild()
    }

    var callback: ((Template) -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }
    var seeAllCallback: ((HomeTemplateCategory) -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }
    var moreCallback: ((HomeTemplateCategory) -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }
    var loadMoreCallback: (() -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }

    /** Runs when the last category's see-all tile (its end) is shown. */
    var endCallback: (() -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }

    override fun buildModels() {
        // Only the last category's title receives loadMoreCallback; every earlier title gets null.
        items.forEachIndexed { index, data ->
            homeCategoryTitle(data, if (index == items.lastIndex) loadMoreCallback else null)
            homeItemView(data)
        }
    }

    private fun homeCategoryTitle(data: HomeTemplateCategory, loadMoreListener: (() -> Unit)?) {
        homeTemplateTitleItem {
            id(data.toString())
            title(data.titleName)
            // A null item list counts as zero, so the title shows "0".
            count((data.items ?: emptyList()).size.toString())
            // Only the "template_basic" section hides the more affordance.
            hasMore(data.section != "template_basic")
            badge(data.badge)
            clickListener { _ ->
                moreCallback?.invoke(getItem(data.id))
            }
            loadMore(loadMoreListener)
        }
    }

    private fun homeItemView(data: HomeTemplateCategory) {
        homeCarouselModel {
            id("home_service_carousel_$data")
            padding(HomeCarouselPadding())
            // For "template_basic" all templates are shown with no see-all tile. Otherwise, with a
            // preview number of 6, ten templates become the first six plus MORE_TEMPLATE (seven
            // tiles), and four templates become four plus MORE_TEMPLATE (five tiles).
            val templates = (data.items ?: emptyList<Template>()).let { topics ->
                if (data.section == "template_basic") {
                    topics
                } else if (topics.size > RemoteConfigHolder.config().homeCategoryTemplatePreviewNum) {
                    // toMutableList builds a new list, so adding the see-all entry does not change
                    // the category's own list.
                    val templatesCopy = topics.subList(0, RemoteConfigHolder.config().homeCategoryTemplatePreviewNum).toMutableList()
                    templatesCopy.add(TemplateViewUtils.MORE_TEMPLATE) // allow see all
                    templatesCopy
                } else {
                    val templatesCopy = topics.toMutableList()
                    templatesCopy.add(TemplateViewUtils.MORE_TEMPLATE) // allow see all
                    templatesCopy
                }
            }.map { templateItem ->
                if (templateItem.id == TemplateViewUtils.MORE_TEMPLATE.id) {
                    // The reference check means only the last category's see-all tile carries
                    // endCallback.
                    seeAllTemplate(data).loadMore(endCallback.takeIf { data === items.last() })
                } else if (HomeCategoryUtils.isWhiteCategory(data)) {
                    whiteTemplate(
                        templateItem = templateItem,
                        maxDimension = data.maxDimension,
                        gridCol = data.gridCol ?: "3.5",
                    )
                } else {
                    buildTemplate(
                        template = templateItem,
                        gridCol = data.gridCol?.takeIf { it.isNotBlank() } ?: "3.5"
                    )
                }
            }
            models(templates)
        }
    }

    fun buildTemplate(
        template: Template,
        gridCol: String,
        listener: (() -> Unit)? = null,
    ): EpoxyModel<*> {
        // Matching uses exact float equality against the same divisions. For example, a ratio of
        // 552f / 686 (about 0.8047) must come out bit-identical to select that model. Any other
        // value uses the generic model.
        return when (TemplateHelpers.aspectRatio(template)) {
            1.0f -> normalTemplate1_1(gridCol, template, listener)
            552f / 686 -> normalTemplate552_686(gridCol, template, listener)
            1080f / 1440 -> normalTemplate1080_1440(gridCol, template, listener)
            1080f / 1920 -> normalTemplate1080_1920(gridCol, template, listener)
            else -> normalTemplate(gridCol, template, listener)
        }
    }

    private fun normalTemplate(
        gridCol: String,
        template: Template,
        listener: (() -> Unit)?
    ) = NormalTemplateModel_().apply {
        id(template.toString())
        template(template)
        gridCol(gridCol)
        loadMore(listener)
        clickListener { _ ->
            onTemplateSelected(template)
        }
    }

    private fun whiteTemplate(
        templateItem: Template,
        maxDimension: String?,
        gridCol: String
    ) = WhiteModel_().apply {
        id(templateItem.toString())
        template(templateItem)
        gridCol(gridCol)
        maxDimension(maxDimension)
        clickListener { _ ->
            onTemplateSelected(templateItem)
        }
    }

    private fun normalTemplate552_686(
        gridCol: String,
        template: Template,
        listener: (() -> Unit)?
    ) = Template500x500Model_().apply {
        id(template.toString())
        template(template)
        gridCol(gridCol)
        loadMore(listener)
        clickListener { _ ->
            onTemplateSelected(template)
        }
    }

    private fun normalTemplate1080_1440(
        gridCol: String,
        template: Template,
        listener: (() -> Unit)?
    ) = Template1080x1440Model_().apply {
        id(template.toString())
        template(template)
        gridCol(gridCol)
        loadMore(listener)
        clickListener { _ ->
            onTemplateSelected(template)
        }
    }

    private fun normalTemplate1080_1920(
        gridCol: String,
        template: Template,
        listener: (() -> Unit)?
    ) = Template1080x1920Model_().apply {
        id(template.toString())
        template(template)
        gridCol(gridCol)
        loadMore(listener)
        clickListener { _ ->
            onTemplateSelected(template)
        }
    }

    private fun normalTemplate1_1(
        gridCol: String,
        template: Template,
        listener: (() -> Unit)?
    ) = Template1x1Model_().apply {
        id(template.toString())
        template(template)
        loadMore(listener)
        gridCol(gridCol)
        clickListener { _ ->
            onTemplateSelected(template)
        }
    }

    /**
     * first throws NoSuchElementException if no category in the current items has this id.
     */
    private fun getItem(itemId: String?): HomeTemplateCategory = items.first { it.id == itemId }

    private fun onTemplateSelected(template: Template) {
        callback?.invoke(template)
    }

    /**
     * The id is prefixed with "See all " so it stays distinct from template and title ids in the
     * same list.
     */
    private fun seeAllTemplate(item: HomeTemplateCategory) = SeeAllTemplateModel()
        .id("See all " + item.id)
        .clickListener { _ ->
            seeAllCallback?.invoke(getItem(item.id))
        }
}

package ixvelio.app.magiccut.screen.home.view

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import coil.load
import com.airbnb.epoxy.EpoxyModel
import com.bumptech.glide.ViewHelpers
import com.facebook.appevents.TemplateHelpers
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.template.Template
import java.util.Objects

/**
 * A template tile of a home carousel (the models below are the ones Epoxy generates from the template item
 * views): the thumbnail, sized for the category's grid columns by [ratio] (width / height; the template's
 * own when null), with [paddingDp] of margin inside. loadMore, when set, runs on every bind.
 */
open class HomeTemplateItemModel(private val ratio: Float?, private val paddingDp: Int = 0) : EpoxyModel<ImageView>() {
    private var template: Template? = null
    /**
     * Used until gridCol is set. It is passed to gridItemSize as a string.
     */
    private var gridCol = "3.5"
    private var loadMore: (() -> Unit)? = null
    private var clickListener: View.OnClickListener? = null

    fun template(template: Template) = apply { this.template = template }
    fun gridCol(gridCol: String) = apply { this.gridCol = gridCol }
    fun loadMore(loadMore: (() -> Unit)?) = apply { this.loadMore = loadMore }
    fun clickListener(clickListener: View.OnClickListener?) = apply { this.clickListener = clickListener }

    override fun getDefaultLayout() = R.layout.home_template_item

    override fun bind(view: ImageView) {
        val template = checkNotNull(template) { "A value is required for template" }
        // A non-null ratio overrides the template's own. When no size comes back, the view keeps
        // its current layout size.
        TemplateViewUtils.gridItemSize(gridCol, ratio ?: TemplateHelpers.aspectRatio(template))?.let { size ->
            view.layoutParams = view.layoutParams.apply { width = size.first; height = size.second }
        }
        view.setOnClickListener(clickListener)
        // Cleared so a recycled view does not show the previous template's thumbnail while the new
        // one loads.
        view.setImageDrawable(null)
        // The tag records which template the view shows now. The load callback compares it before
        // showing anything.
        view.tag = template.id
        // A thumbnail arriving after the view was bound to another template is dropped.
        TemplateViewUtils.loadThumbnail(view, template, paddingDp) { uri -> if (view.tag == template.id) view.load(uri as Uri) }
        // Runs on every bind, rebinds of the same tile included.
        loadMore?.invoke()
    }

    override fun unbind(view: ImageView) = view.setOnClickListener(null)

    /**
     * Listeners count only by presence, so a new lambda alone leaves two models equal.
     */
    override fun equals(other: Any?) = other is HomeTemplateItemModel && super.equals(other) &&
        template == other.template && gridCol == other.gridCol &&
        (clickListener == null) == (other.clickListener == null) && (loadMore == null) == (other.loadMore == null)

    override fun hashCode() = Objects.hash(super.hashCode(), template, gridCol, clickListener == null, loadMore == null)
}

class NormalTemplateModel_ : HomeTemplateItemModel(null)

class Template1x1Model_ : HomeTemplateItemModel(1f)

/** The 552 x 686 tile. */
class Template500x500Model_ : HomeTemplateItemModel(552f / 686)

class Template1080x1440Model_ : HomeTemplateItemModel(1080f / 1440)

class Template1080x1920Model_ : HomeTemplateItemModel(1080f / 1920)

/** A tile of a white category: the thumbnail on a white card, its longer side at most [maxDimension] dp when that is a number. */
class WhiteModel_ : HomeTemplateItemModel(null, paddingDp = 8) {
    private var maxDimension: String? = null

    fun maxDimension(maxDimension: String?) = apply { this.maxDimension = maxDimension }

    override fun bind(view: ImageView) {
        super.bind(view)
        view.setBackgroundColor(Color.WHITE)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        val params = view.layoutParams
        // Nothing more is done when maxDimension is null or not a number, or when the width is not
        // positive (MATCH_PARENT or WRAP_CONTENT).
        val max = maxDimension?.toFloatOrNull()?.takeIf { params.width > 0 }?.let { ViewHelpers.dpToPx(it) } ?: return
        // Capped at 1, so a tile only ever shrinks. For 300 x 400 px with a 200 px limit, the
        // scale is 0.5 and the tile becomes 150 x 200.
        val scale = minOf(1f, max.toFloat() / maxOf(params.width, params.height))
        view.layoutParams = params.apply { width = (width * scale).toInt(); height = (height * scale).toInt() }
    }

    override fun equals(other: Any?) = other is WhiteModel_ && super.equals(other) && maxDimension == other.maxDimension

    /**
     * A null maxDimension hashes to 0.
     */
    override fun hashCode() = 31 * super.hashCode() + maxDimension.hashCode()
}

/** The see-all tile after a category's preview templates. */
class SeeAllTemplateModel : EpoxyModel<View>() {
    private var clickListener: View.OnClickListener? = null
    private var loadMore: (() -> Unit)? = null

    override fun id(id: CharSequence?) = apply { super.id(id) }
    fun clickListener(clickListener: View.OnClickListener?) = apply { this.clickListener = clickListener }
    fun loadMore(loadMore: (() -> Unit)?) = apply { this.loadMore = loadMore }

    override fun getDefaultLayout() = R.layout.home_see_all_item

    override fun bind(view: View) {
        view.setOnClickListener(clickListener)
        // Runs on every bind, so reaching the see-all tile can trigger loading.
        loadMore?.invoke()
    }

    override fun unbind(view: View) = view.setOnClickListener(null)

    /**
     * loadMore does not take part in equality.
     */
    override fun equals(other: Any?) = other is SeeAllTemplateModel && super.equals(other) &&
        (clickListener == null) == (other.clickListener == null)

    override fun hashCode() = 31 * super.hashCode() + (if (clickListener == null) 0 else 1)
}

/*
 * Epoxy models for template tiles that build their view in code instead of inflating a layout.
 * Each bind sets the view's width-to-height ratio, clears the old image, tags the view with the
 * template id and starts a background thumbnail load. The load is applied only if the tag still
 * matches. The self-typed generic lets id() and template() return the concrete subclass for
 * chaining. The two subclasses differ only in the click setter's name and a white background.
 */
package templateitem

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.home.view.TemplateViewUtils

/** A thumbnail whose height follows the template's aspect ratio. */
class TemplateThumbnailView(context: Context) : AppCompatImageView(context) {
    /**
     * Width divided by height; a 1080×1920 template gives 0.5625, so a view 540 px wide measures
     * 960 px tall.
     */
    var ratio = 1f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored: height always follows width and ratio.
        setMeasuredDimension(width, (width / ratio).toInt())
    }
}

/** A template tile of a category list. */
abstract class TemplateItemModel<M : TemplateItemModel<M>> : EpoxyModel<TemplateThumbnailView>() {
    var template: Template? = null
    var click: ((View?) -> Unit)? = null

    /**
     * The cast holds because each subclass passes itself as M, as both subclasses below do.
     */
    @Suppress("UNCHECKED_CAST")
    fun id(id: String): M = super.id(id) as M

    @Suppress("UNCHECKED_CAST")
    fun template(template: Template): M = apply { this.template = template } as M

    /**
     * No layout resource is inflated; Epoxy creates the view through buildView.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup) = TemplateThumbnailView(parent.context).apply {
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: TemplateThumbnailView) {
        // Without a template, bind leaves the view as it was.
        val template = template ?: return
        view.ratio = template.aspectRatio.width.toFloat() / template.aspectRatio.height
        view.contentDescription = template.name
        // Clearing first keeps a recycled view from showing the previous template while the new
        // thumbnail loads.
        view.setImageDrawable(null)
        view.tag = template.id
        // The home tiles' thumbnail: the cached file, or one built in the background; a late one for another template is dropped.
        TemplateViewUtils.loadThumbnail(view, template, 0) { uri -> if (view.tag == template.id) view.load(uri as Uri) }
        view.setOnClickListener { click?.invoke(it) }
    }

    /**
     * Comparing the template makes Epoxy rebind when a model keeps its id but gets a different
     * template.
     */
    override fun equals(other: Any?) = other is TemplateItemModel<*> && super.equals(other) && template == other.template

    /**
     * A null template contributes 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode() = 31 * super.hashCode() + template.hashCode()
}

class TemplateModel_ : TemplateItemModel<TemplateModel_>() {
    var account: String = ""

    fun account(account: String) = apply { this.account = account }

    fun onWhiteItemClick(listener: (View?) -> Unit) = apply { click = listener }
}

class WhiteTemplateModel_ : TemplateItemModel<WhiteTemplateModel_>() {
    fun onPlainItemClick(listener: (View?) -> Unit) = apply { click = listener }

    override fun bind(view: TemplateThumbnailView) {
        super.bind(view)
        view.setBackgroundColor(android.graphics.Color.WHITE)
    }
}

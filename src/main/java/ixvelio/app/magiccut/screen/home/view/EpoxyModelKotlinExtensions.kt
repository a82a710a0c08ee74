/*
 * Each ModelCollector extension creates a fresh model, runs the caller's block on a builder that
 * wraps it, then adds the model. Only what the block sets reaches the collector.
 */
package ixvelio.app.magiccut.screen.home.view

import android.net.Uri
import android.view.View
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector

// The Kotlin DSL of the home models, in the form Epoxy generates it: each builder sets a model's
// attributes (and its setProperties bits) and the function adds the model.

class HomeTemplateTitleItemModelBuilder(val model: HomeTemplateTitleItemModel) {
    fun id(id: CharSequence) = model.id(id)
    /**
     * Each setter marks its bit before storing the value; the bit is the setter's position in the
     * builder, from 0 for title to 5 for loadMore.
     */
    fun title(title: String) = model.setProperties.set(0).also { model.title = title }
    fun count(count: String) = model.setProperties.set(1).also { model.count = count }
    fun hasMore(hasMore: Boolean) = model.setProperties.set(2).also { model.hasMore = hasMore }
    fun badge(badge: String?) = model.setProperties.set(3).also { model.badge = badge }
    fun clickListener(clickListener: View.OnClickListener?) = model.setProperties.set(4).also { model.clickListener = clickListener }
    fun loadMore(loadMore: (() -> Unit)?) = model.setProperties.set(5).also { model.loadMore = loadMore }
}

/**
 * The block runs on the builder, add receives the builder's model, and the builder itself is
 * dropped.
 */
fun ModelCollector.homeTemplateTitleItem(init: HomeTemplateTitleItemModelBuilder.() -> Unit) =
    add(HomeTemplateTitleItemModelBuilder(HomeTemplateTitleItemModel()).apply(init).model)

class HomeCarouselModelBuilder(val model: HomeCarouselModel) {
    fun id(id: CharSequence) = model.id(id)
    // The carousel model uses bit 0 for models and bit 1 for padding.
    fun models(models: List<EpoxyModel<*>>) = model.setProperties.set(0).also { model.models = models }
    fun padding(padding: Carousel.Padding?) = model.setProperties.set(1).also { model.padding = padding }
}

fun ModelCollector.homeCarouselModel(init: HomeCarouselModelBuilder.() -> Unit) =
    add(HomeCarouselModelBuilder(HomeCarouselModel()).apply(init).model)

class HomeEditCutoutModelBuilder(val model: HomeEditCutoutModel) {
    fun id(id: CharSequence) = model.id(id)
    fun uri(uri: Uri) = model.setProperties.set(0).also { model.uri = uri }
    fun clickListener(clickListener: View.OnClickListener?) = model.setProperties.set(1).also { model.clickListener = clickListener }
}

fun ModelCollector.homeEditCutout(init: HomeEditCutoutModelBuilder.() -> Unit) =
    add(HomeEditCutoutModelBuilder(HomeEditCutoutModel()).apply(init).model)

/**
 * There is no builder here: the block calls the model's own setters, and no setProperties bits are
 * involved.
 */
fun ModelCollector.homeGenerateBackground(init: HomeGenerateBackgroundModel.() -> Unit) =
    add(HomeGenerateBackgroundModel().apply(init))

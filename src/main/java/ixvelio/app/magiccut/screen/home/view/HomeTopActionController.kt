package ixvelio.app.magiccut.screen.home.view

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.magiccut.R

/** The home screen's list: the top tiles (cut out a photo, AI background), the search tile, then the categories. */
class HomeTopActionController : BaseHomeEpoxyController() {
    /**
     * Setting any of these three callbacks requests a model build.
     */
    var topActionCallback: ((View) -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }
    var generateBackgroundCallback: ((View) -> Unit)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }
    var onSearchItemClick: (() -> Any)? by ControllerPropertyDelegate(null) {
        requestModelBuild()
    }

    /**
     * Adding order is list order: the two fixed rows come first, then whatever super.buildModels
     * adds.
     */
    override fun buildModels() {
        // Fixed ids keep these rows the same items across rebuilds.
        add(HomeTopActionModel(this).apply { id("HomeTopAction") })
        add(HomeSearchItemModel(this).apply { id("HomeSearchItem") })
        super.buildModels()
    }
}

/** The two top tiles; each tap goes to the controller's callback of the moment. */
class HomeTopActionModel(private val controller: HomeTopActionController) : EpoxyModel<View>() {
    override fun getDefaultLayout() = R.layout.home_top_action_view

    override fun bind(view: View) {
        // The callbacks are read at tap time, so a callback set after binding is used without a
        // rebind; a null one makes the tap do nothing.
        view.findViewById<View>(R.id.cut_out).setOnClickListener { controller.topActionCallback?.invoke(it) }
        view.findViewById<View>(R.id.ai_background).setOnClickListener { controller.generateBackgroundCallback?.invoke(it) }
    }
}

/** The search tile (HomeSearchItemView): a tap on the whole entry calls onSearchItemClick. */
class HomeSearchItemModel(private val controller: HomeTopActionController) : EpoxyModel<HomeSearchItemView>() {
    /**
     * No layout resource, because buildView makes the view in code.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup) = HomeSearchItemView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: HomeSearchItemView) {
        // Kept on the view as well, and also set as the view's own listener.
        view.clickListener = View.OnClickListener { controller.onSearchItemClick?.invoke() }
        view.setOnClickListener(view.clickListener)
    }
}

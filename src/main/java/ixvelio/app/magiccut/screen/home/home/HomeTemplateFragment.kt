/*
 * Runs the template screen for an image that has already been cut out: the cut-out held by
 * templateDetailViewModel.removingImageData shapes the category list and travels with each
 * category click into navigation. Views are bound by hand in onCreateView, and the recycler's
 * adapter and view pool are released in onDestroyView before the base class runs. The cut-out
 * controller is reached only through topActionManager, which creates it lazily on first use.
 */
package ixvelio.app.magiccut.screen.home.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.appevents.i_2
import com.facebook.appevents.TemplateHelpers
import com.facebook.appevents.setOnClick
import controllers.HomeControllers
import cutouts.CutoutClickListener
import databinding.HomeTemplateBinding
import flowutil.observe
import home.BaseHomeFragment
import home.HomeCutoutListener
import home.HomeResultCallback
import home.HomeTemplateCutoutItem
import models.ScreenModel
import navigation.Navigator
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.screen.home.view.HomeCutoutEpoxyController
import templatescreen.TemplateScreenModel
import tracing.Tracer
import views.ViewFinder

open class HomeTemplateFragment() : BaseHomeFragment() {
    override val templateRecyclerView: EpoxyRecyclerView
        get() = binding.rcvHomeService
    override val proBadgeBadge: ImageView
        get() = binding.ivProBadgeSetting
    override val ibMenu: ImageButton
        get() = binding.ibMenu
    override val modelBinderMap: ScreenModel
        get() = model

    private lateinit var binding: HomeTemplateBinding

    private val model = TemplateScreenModel

    /**
     * Reading this property creates cutoutController on its first access, so initAction's
     * assignments are what build it.
     */
    override val topActionManager: HomeCutoutEpoxyController
        get() = cutoutController

    private val cutoutController: HomeCutoutEpoxyController by lazy(HomeControllers.homeCutout)

    private val pickImageLauncher =
        registerForActivityResult(
            StartActivityForResult(),
            HomeResultCallback(this, 4)
        )

    override fun initObserver() {
        super.initObserver()
        // The observer is tied to viewLifecycleOwner, so a recreated view registers a fresh one.
        templateDetailViewModel.removingImageData.observe(viewLifecycleOwner, HomeCutoutListener(this, 0))
    }

    override fun initAction() {
        super.initAction()
        binding.back.setOnClick(HomeCutoutListener(this, 1))
        // Both callbacks are replaced each time initAction runs, pointing the controller back at
        // this fragment.
        topActionManager.cutoutCallback = CutoutClickListener(this, 24)
        topActionManager.generateBackgroundCallback = HomeCutoutListener(this, 2)
    }

    override fun categoriesLoaded(categories: List<*>) {
        // With no cut-out available yet, the method returns early and the controller keeps its
        // previous items.
        val cate = templateDetailViewModel.removingImageData.value ?: return
        val newCategories = TemplateHelpers.categoriesWithCutout(categories, cate)
        topActionManager.items = newCategories
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracer.mark is also called in onDestroy, so the two calls bracket this fragment's
        // lifetime.
        Tracer.mark()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_home_template, container, false)
        // id follows each lookup, so a null result stops the chain and the exception names the
        // view that was missing.
        var id = R.id.back
        val back = ViewFinder.findChildViewById(R.id.back, view) as ImageView?
        if (back != null) {
            id = R.id.ibMenu
            val ibMenu = ViewFinder.findChildViewById(R.id.ibMenu, view) as ImageButton?
            if (ibMenu != null) {
                id = R.id.ivProBadgeSetting
                val ivProBadgeSetting = ViewFinder.findChildViewById(R.id.ivProBadgeSetting, view) as ImageView?
                if (ivProBadgeSetting != null) {
                    id = R.id.rcv_home_service
                    val rcvHomeService = ViewFinder.findChildViewById(R.id.rcv_home_service, view) as EpoxyRecyclerView?
                    if (rcvHomeService != null) {
                        id = R.id.toolbar
                        val toolbar = ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar?
                        if (toolbar != null) {
                            this.binding = HomeTemplateBinding(view as ConstraintLayout, back, ibMenu, ivProBadgeSetting, rcvHomeService, toolbar)
                            i_2.screenView(model).log()
                            return binding.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Tracer.mark()
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so dropping the adapter and clearing and detaching
        // the pool lets the old item views be released. This happens before super so binding still
        // refers to the current view.
        binding.rcvHomeService.setAdapter(null)
        binding.rcvHomeService.getRecycledViewPool().clear()
        binding.rcvHomeService.setRecycledViewPool(null)
        super.onDestroyView()
    }

    override fun handleCategoryClick(item: HomeTemplateCategory) {
        // May be null; it is passed into the event unchanged.
        val removingImageData = templateDetailViewModel.removingImageData.value
        val event = HomeTemplateCutoutItem(item, removingImageData)
        // The cast throws ClassCastException if templateHandler.value is not a Navigator.
        val handler: Navigator = (templateHandler.value as Navigator)
        handler.navigate(event)
    }
}

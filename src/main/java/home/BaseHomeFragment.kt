/*
 * Subclasses supply the Epoxy list, its controller, the pro badge and the menu button, and
 * onViewCreated wires them together. Controller callbacks open a template, go to the category
 * screen, or ask the shared HomeViewModel for the next page. Categories flow from that view model
 * into categoriesLoaded, and the premium flag toggles the badge.
 */
package home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import flowutil.observe
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.TemplateHolder
import ixvelio.app.magiccut.screen.home.view.BaseHomeEpoxyController
import ixvelio.app.magiccut.screen.premium.PremiumPlanActivity
import ixvelio.app.magiccut.screen.setting.SettingActivity
import models.ScreenModel
import navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import premium.PremiumRepository

/**
 * A screen of template categories: the list, its paging, a category's "more" and "see all" to the
 * category screen, the settings and premium buttons, and back.
 */
abstract class BaseHomeFragment : Fragment() {
    /**
     * These are read in onViewCreated, so subclasses must have them ready before
     * super.onViewCreated runs.
     */
    abstract val templateRecyclerView: com.airbnb.epoxy.EpoxyRecyclerView
    abstract val proBadgeBadge: ImageView
    abstract val ibMenu: ImageButton
    abstract val modelBinderMap: ScreenModel
    abstract val topActionManager: BaseHomeEpoxyController

    /**
     * Activity-scoped, so every home fragment in the activity shares the same categories and
     * paging state.
     */
    val templateDetailViewModel: HomeViewModel by activityViewModel()
    private val premium: PremiumRepository by inject()
    /**
     * Navigator is only built when something reads this lazy's value.
     */
    val templateHandler = lazy { Navigator(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        templateRecyclerView.setController(topActionManager)
        topActionManager.callback = { handleTemplateClick(it) }
        topActionManager.moreCallback = { handleCategoryClick(it) }
        topActionManager.seeAllCallback = { handleCategoryClick(it) }
        topActionManager.loadMoreCallback = { templateDetailViewModel.loadMore() }
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again when it is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onHandleBackPressed() }
        initObserver()
        initAction()
    }

    open fun initObserver() {
        templateDetailViewModel.categories.observe(viewLifecycleOwner) { categoriesLoaded(it) }
        premium.isPremium.observe(viewLifecycleOwner) { proBadgeBadge.isVisible = !it }
    }

    open fun initAction() {
        ibMenu.setOnClickListener { startActivity(Intent(requireContext(), SettingActivity::class.java)) }
        proBadgeBadge.setOnClickListener {
            startActivity(Intent(requireContext(), PremiumPlanActivity::class.java).putExtra("source", "home"))
        }
    }

    /**
     * Empty by default; subclasses render here. Each call gets the whole accumulated list, because
     * the view model appends every new page to the previous value.
     */
    open fun categoriesLoaded(categories: List<*>) {}

    open fun handleCategoryClick(category: HomeTemplateCategory) {
        // Both the "more" and "see all" callbacks land here; the category reaches the destination
        // under the key "item".
        findNavController().navigate(R.id.templateCategoryFragment, bundleOf("item" to category))
    }

    open fun handleTemplateClick(item: Template) {
        TemplateHolder.open(requireContext(), item)
    }

    open fun onHandleBackPressed() {
        // navigateUp returns false when there is nothing left to pop, and only then is the
        // activity finished.
        if (!findNavController().navigateUp()) requireActivity().finish()
    }
}

/*
 * Shows the templates of one category from the fragment arguments and opens the editor on a tapped
 * template. The layout is a two-column grid, or a staggered two-column list for staggered
 * categories. onCreate asks the view model for the category, and the result arrives through
 * observeViewModel once the view exists. The result is optionally merged with a cutout image, and
 * the items of its first category go to a lazily built controller that initViews attaches to the
 * list.
 */
package ixvelio.app.magiccut.screen.home.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import arguments.argument

import base.BaseViewModel

import categoryutil.isStaggered

import com.bumptech.glide.dpToPx
import com.facebook.appevents.i_2
import com.facebook.appevents.TemplateHelpers
import com.facebook.appevents.setOnClick
import databinding.FragmentTemplateCategoryBinding

import flowutil.observe

import helper.TemplateCategoryScreen

import templatelist.BaseTemplateListFragment
import templatelist.ContentModel as TemplateSource

import org.koin.androidx.viewmodel.ext.android.viewModel


import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

import templatecategory.TemplateCategoryViewModel

class TemplateCategoryFragment : BaseTemplateListFragment() {
    private val viewModel: TemplateCategoryViewModel by viewModel()

    private lateinit var binding: FragmentTemplateCategoryBinding

    /**
     * This cutout image is optional; when present, loaded categories go through
     * TemplateHelpers.categoriesWithCutout before display.
     */
    private val rmbg: RemovingImageData? by argument("data")
    val selectedCategory: HomeTemplateCategory? by argument("item")

    private val screen = TemplateCategoryScreen.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before any view exists, so the result is picked up by the observer that
        // observeViewModel registers later.
        loadData()
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun templateSource(): TemplateSource {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTemplateCategoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ibBack.setOnClick {
            parentFragmentManager.popBackStack()
        }
        binding.tvTitle.text = selectedCategory?.titleName ?: ""
        i_2.screenView(screen).log()
    }

    /**
     * The controller is held by the fragment, not the view, so one controller is reused across
     * view recreations; a staggered category selects the white template models.
     */
    private val itemControllerLazy = lazy {
        TemplateCategoryItemController(selectedCategory?.isStaggered() == true)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            onCategoriesLoaded(categories)
        }
    }

    override fun loadData() {
        val category = selectedCategory
        // Without a category argument nothing is loaded and the list stays empty.
        if (category != null) {
            viewModel.loadCategory(category)
        }
    }

    override fun onCategoriesLoaded(categories: List<*>) {
        val removingImageData = rmbg
        val list = if (removingImageData != null) {
            TemplateHelpers.categoriesWithCutout(categories, removingImageData)
        } else {
            categories
        }
        // Only the first category is shown; the cast throws for another type, and an empty list or
        // null items give an empty list.
        val category = list.firstOrNull() as HomeTemplateCategory?
        itemControllerLazy.value.items = category?.items ?: emptyList()
    }

    override fun onDestroyView() {
        // The adapter and pooled item views are released before the binding's views go away,
        // because the controller attached to them outlives this view.
        binding.rcvList.adapter = null
        binding.rcvList.recycledViewPool.clear()
        binding.rcvList.setRecycledViewPool(null)
        super.onDestroyView()
    }

    override fun initViews() {
        prepareViews()
        if (selectedCategory?.isStaggered() == true) {
            // Right padding here is 4dp, against 16dp in the grid branch, because the horizontal
            // divider decoration adds its drawable's width to the right of each item.
            binding.rcvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            binding.rcvList.setItemSpacingDp(12)
            binding.rcvList.setPadding(
                dpToPx(16f),
                binding.rcvList.paddingTop,
                dpToPx(4f),
                dpToPx(16f)
            )

            val mDividerVertical = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_horizontal_12dp)!!)
            }
            binding.rcvList.addItemDecoration(mDividerVertical)
        } else {
            binding.rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.rcvList.setItemSpacingDp(12)
            binding.rcvList.setPadding(
                dpToPx(16f),
                binding.rcvList.paddingTop,
                dpToPx(16f),
                dpToPx(16f)
            )
        }
        // The callback is set before the controller is attached, so clicks from the first build
        // already reach openEditor with the item's position.
        itemControllerLazy.value.callback = { template, position ->
            openEditor(template, position)
        }
        binding.rcvList.setController(itemControllerLazy.value)
    }
}

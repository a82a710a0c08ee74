package templatelist

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import base.BaseViewModel
import flowutil.observe
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.TemplateHolder
import kotlinx.coroutines.flow.Flow

/** Where a template list gets its categories, and the categories it asks to open. */
interface ContentModel {
    val categories: Flow<List<HomeTemplateCategory>>

    val openCategory: Flow<HomeTemplateCategory>

    val openTemplate: Flow<Template>
}

/**
 * A screen listing templates: it builds its views, then observes its content, and opens a category
 * the content asks for in the category screen.
 */
abstract class BaseTemplateListFragment : Fragment() {
    abstract fun baseViewModel(): BaseViewModel

    open fun templateSource(): ContentModel? = null

    open fun contentModel(): ContentModel? = null

    open fun loadData() {}

    open fun loadContent() {}

    open fun onCategoriesLoaded(categories: List<*>) {}

    open fun initViews() {}

    open fun prepareViews() {}

    /**
     * Categories come only from contentModel. Open events come from contentModel, or from
     * templateSource when there is none.
     */
    open fun observeViewModel() {
        contentModel()?.let { content ->
            content.categories.observe(viewLifecycleOwner) { onCategoriesLoaded(it) }
        }
        (contentModel() ?: templateSource())?.let { content ->
            content.openCategory.observe(viewLifecycleOwner) {
                // Only the category goes into the bundle, under "item".
                findNavController().navigate(R.id.templateCategoryFragment, bundleOf("item" to it))
            }
            // -1 means the editor is opened with no list position.
            content.openTemplate.observe(viewLifecycleOwner) { openEditor(it, -1) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are built first, so the observers find them ready when the first values arrive.
        initViews()
        observeViewModel()
    }

    open fun openEditor(template: Template, position: Int) {
        TemplateHolder.open(requireContext(), template)
    }
}

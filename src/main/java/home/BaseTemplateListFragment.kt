package home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import base.BaseViewModel
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template

/** Where a template list gets its templates from. */
interface TemplateSource

/** A screen listing templates: it builds its views, then observes its view model. */
abstract class BaseTemplateListFragment : Fragment() {
    abstract fun baseViewModel(): BaseViewModel

    abstract fun templateSource(): TemplateSource

    abstract fun loadData()

    abstract fun onCategoriesLoaded(categories: List<HomeTemplateCategory>)

    abstract fun initViews()

    open fun observeViewModel() {}

    open fun prepareViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    /** The layer editor (issue F) opens the template here. */
    open fun openEditor(template: Template, position: Int) {}
}

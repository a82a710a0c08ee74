/*
 * Serves one category as a one-item list through categories, while openCategory and openTemplate
 * are empty flows, so this model never asks to open anything. loadCategory fills the list on the
 * IO dispatcher, replacing any earlier value.
 */
package templatecategory

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.data.template.Template
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import templatelist.ContentModel
import timber.log.Timber

/** One category with all its templates, as the catalogue holds it. */
class TemplateCategoryViewModel(private val repository: TemplateRepository) : BaseViewModel(), ContentModel {
    override val categories = MutableStateFlow<List<HomeTemplateCategory>>(emptyList())
    override val openCategory = emptyFlow<HomeTemplateCategory>()
    override val openTemplate = emptyFlow<Template>()

    fun loadCategory(category: HomeTemplateCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With an id, the repository's copy is shown; without an id, the given category is
                // shown unchanged.
                categories.value = listOf(category.id?.let { repository.loadCategory(it) } ?: category)
            } catch (e: Exception) {
                // On any exception the passed category is still shown, so a finished load never
                // leaves the list empty.
                Timber.e(e)
                categories.value = listOf(category)
            }
        }
    }
}

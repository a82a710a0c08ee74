/*
 * Searches the catalogue one page of categories at a time for a trimmed query. search resets
 * paging and results and starts load. loadMore continues from nextPage unless paging has ended, a
 * load is running or the query is empty. load runs on IO and skips pages with no matches until one
 * has some or an empty page ends paging. A category whose title matches is kept whole; otherwise
 * only its matching templates are kept.
 */
package search

import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.data.template.Template
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import templatelist.ContentModel
import timber.log.Timber

/**
 * Search over the catalogue, page by page: the categories whose title matches the query, and in
 * the others the templates whose name or tags match.
 */
class SearchViewModel(private val repository: TemplateRepository) : BaseViewModel(), ContentModel {
    /**
     * isSearching marks a new query and isLoading a further page; a finished load clears both.
     */
    data class State(val isSearching: Boolean = false, val isLoading: Boolean = false, val isEmpty: Boolean = false)

    val state = MutableStateFlow(State())
    override val categories = MutableStateFlow<List<HomeTemplateCategory>>(emptyList())
    override val openCategory = MutableSharedFlow<HomeTemplateCategory>(extraBufferCapacity = 1)
    override val openTemplate = MutableSharedFlow<Template>(extraBufferCapacity = 1)

    private var query = ""
    /**
     * 1-based page to read next; 0 once a page came back empty.
     */
    private var nextPage = 1
    private var job: Job? = null

    fun onQueryChanged(text: String) {
        // Only records the text, so a later loadMore pages with it against the current results.
        query = text.trim()
    }

    fun search(text: String) {
        query = text.trim()
        // Cancels an earlier search so its pages don't append to the new results.
        job?.cancel()
        nextPage = 1
        categories.value = emptyList()
        if (query.isEmpty()) {
            state.value = State()
            return
        }
        state.value = State(isSearching = true)
        load()
    }

    fun loadMore() {
        if (nextPage == 0 || job?.isActive == true || query.isEmpty()) return
        state.value = state.value.copy(isLoading = true)
        load()
    }

    /** Reads catalogue pages until one has matches or the pages run out. */
    private fun load() {
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                var found = emptyList<HomeTemplateCategory>()
                while (found.isEmpty() && nextPage != 0) {
                    val page = repository.loadCategories(nextPage)
                    // Example: if pages 1 and 2 have no matches and page 3 is empty, load reads
                    // three pages, adds nothing and leaves nextPage at 0.
                    nextPage = if (page.isEmpty()) 0 else nextPage + 1
                    found = page.mapNotNull { matching(it) }
                }
                categories.value = categories.value + found
            } catch (e: Exception) {
                Timber.e(e)
            }
            // isEmpty reflects all results so far, not just this page.
            state.value = State(isEmpty = categories.value.isEmpty())
        }
    }

    private fun matching(category: HomeTemplateCategory): HomeTemplateCategory? {
        // Case-insensitive substring match; null names and tags never match.
        if (category.titleName.contains(query, ignoreCase = true)) return category
        val items = category.items.orEmpty().filter { template ->
            template.name.orEmpty().contains(query, ignoreCase = true) ||
                template.tags.orEmpty().any { it.contains(query, ignoreCase = true) }
        }
        return if (items.isEmpty()) null else category.copy(items = items)
    }

    fun onTemplateClick(template: Template) {
        openTemplate.tryEmit(template)
    }

    fun onMoreClick(category: HomeTemplateCategory) {
        openCategory.tryEmit(category)
    }

    fun onSeeAllClick(category: HomeTemplateCategory) {
        openCategory.tryEmit(category)
    }

    /** What the editor hands back needs nothing more from search. */
    fun onTemplateResult(template: Template?, result: ActivityResult) = Unit

    fun onSeeAllResult(result: ActivityResult) = Unit
}

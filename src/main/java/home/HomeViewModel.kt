package home

import android.net.Uri
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.catalogue.TemplateRepository
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/** Home's state: the catalogue's categories page by page, and the picked or shared image. */
class HomeViewModel(private val repository: TemplateRepository) : BaseViewModel() {
    val _showPickImagePopup = MutableStateFlow(false)
    val _pickedImageUri = MutableStateFlow<Uri?>(null)
    val pickImageEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val categories = MutableStateFlow<List<HomeTemplateCategory>>(emptyList())

    /** The cut-out the templates screen is showing templates for. */
    val removingImageData = MutableStateFlow<RemovingImageData?>(null)

    /**
     * Pages start at 1, and 0 marks that no pages are left.
     */
    private var nextPage = 1
    private var loading: Job? = null

    init {
        // The first page loads as soon as the view model is made.
        loadMore()
    }

    /** Appends the next page of categories; an empty or missing page ends the list. */
    fun loadMore() {
        // A call while a page is loading, or after the last page, returns at once.
        if (nextPage == 0 || loading?.isActive == true) return
        loading = viewModelScope.launch(Dispatchers.IO) {
            try {
                val page = repository.loadCategories(nextPage)
                // On an exception nextPage is unchanged, so the next loadMore tries the same page
                // again.
                nextPage = if (page.isEmpty()) 0 else nextPage + 1
                categories.value = categories.value + page
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}

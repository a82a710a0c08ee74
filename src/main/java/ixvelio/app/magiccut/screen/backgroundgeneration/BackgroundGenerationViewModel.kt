/*
 * Builds a paged list of templates, one per background style, and publishes it as a single
 * category through categories. startBackgroundLoad checks that styles exist, then
 * refreshBackgrounds deletes cached thumbnails and publishes templates for the first four styles,
 * while loadMore appends up to four more. Each new batch goes to launchRegeneration, which
 * generates an image per template on the IO dispatcher and swaps each result into the published
 * list by id. removeImageData must be assigned before loading, because both template creation and
 * regeneration read it.
 */
package ixvelio.app.magiccut.screen.backgroundgeneration

import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.backgroundgeneration.BackgroundGenerationStyle
import ixvelio.app.magiccut.data.template.AspectRatio
import ixvelio.app.magiccut.data.template.Background
import ixvelio.app.magiccut.data.template.Image
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData
import timber.log.Timber
import java.io.File

class BackgroundGenerationViewModel(
    repository: BackgroundRepository,
    imageLoader: ImageLoader
) : BaseViewModel(repository, imageLoader) {

    lateinit var removeImageData: RemovingImageData
    private val _categories =
        MutableStateFlow<List<HomeTemplateCategory>>(emptyList())
    val categories = _categories.asStateFlow()
    /**
     * Used as the ratio of the shared concept, the target for thumbnail sizing and each new
     * template's aspect ratio.
     */
    var aspectRatio: AspectRatio = AspectRatio(1000, 1000)

    private val styles: List<BackgroundGenerationStyle> by lazy { loadBackgroundGenerationStyles() }
    /**
     * Null until the first publish, because the flow starts with no category.
     */
    private val currentTemplates: List<Template>?
        get() = _categories.value.firstOrNull()?.items
    /**
     * Holds only the latest regeneration, so starting a new batch cancels any unfinished work on
     * the previous one.
     */
    private var job: Job? = null

    fun loadMore() {
        viewModelScope.launch {
            val pageSize = 4
            // With 10 styles and 8 published templates, remainingItems is 2 and itemsToFetch is 2;
            // with 4 published it is capped at 4.
            val remainingItems = styles.size - (currentTemplates ?: emptyList()).size
            val itemsToFetch = minOf(pageSize, remainingItems)
            // Returns once every style already has a template, which keeps subList below within
            // bounds, and while the first page loads.
            if (itemsToFetch <= 0 || loading.value == true) return@launch
            val currentItems = currentTemplates ?: emptyList()
            val offset = currentItems.size
            val moreBackgrounds = styles.subList(offset, offset + itemsToFetch)
            setLoading(false)
            val newItems = createTemplatesFromStyles(moreBackgrounds)
            publishTemplates { it + newItems }
            onLoadComplete()
            launchRegeneration(newItems)
        }
    }

    /**
     * Replaces the whole list with one category built by applying the transform to the current
     * items, and stamps it with a new trackingName taken from the current time.
     */
    private fun publishTemplates(templates: (List<Template>) -> List<Template>) {
        _categories.update {
            val updatedCategory = HomeTemplateCategory(
                items = templates(it.firstOrNull()?.items ?: emptyList()),
                trackingName = System.currentTimeMillis().toString()
            )
            listOf(updatedCategory)
        }
    }

    private fun launchRegeneration(templates: List<Template>) {
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            for (template in templates) {
                // Templates without a replaceable concept or without an image in it are skipped
                // and keep their thumbnail.
                val concept = template.concepts.firstOrNull { it.isReplaceable == true } ?: continue
                val originImage = concept.image ?: continue
                // A template with no background falls back to an empty style id.
                val styleId = template.background?.generationStyleId ?: ""
                val ratio = template.aspectRatio
                val imagePath = originImage.path?.toUri()
                val width = originImage.width.toInt()
                val height = originImage.height.toInt()
                val maskUri = removeImageData.objectMaskUri
                // If generation returns null, the template stays as published, showing its
                // thumbnail.
                val generatedImage = generateImage(styleId, ratio, imagePath, width, height, maskUri) ?: continue
                // The new id is the old id followed by the current milliseconds, so later lookups
                // by the old id no longer match this template.
                val newTemplate = template.copy(
                    id = template.id + System.currentTimeMillis(),
                    background = template.background?.copy(image = generatedImage),
                )
                // Maps the published list as it is at this point rather than the list that was
                // passed in, so earlier replacements and loaded pages are kept. If that template is
                // no longer in the list, nothing is replaced and the list is republished unchanged.
                publishTemplates { list -> list.map { if (it.id == template.id) newTemplate else it } }
            }
        }
    }

    private suspend fun createTemplatesFromStyles(
        bgStyles: List<BackgroundGenerationStyle>
    ): List<Template> {
        // One concept is built per batch and shared by every template in it.
        val concept = createConcept(removeImageData, aspectRatio)
        return bgStyles.mapNotNull {
            val uri = it.thumbnailUrl?.toUri()
            val bitmap = imageLoader.load(uri)
            // Styles whose thumbnail cannot be loaded are left out of the batch.
            if (bitmap == null) return@mapNotNull null
            val targetSize = fitSize(bitmap.width.toFloat() / bitmap.height, aspectRatio.width, aspectRatio.height)
            // Template ids keep only letters, digits and underscores of the style id
            val id = it.styleId.replace("[^A-Za-z0-9_]".toRegex(), "")
            val background = Background(
                image = Image(
                    it.thumbnailUrl,
                    width = targetSize.width.toFloat(),
                    height = targetSize.height.toFloat()
                ),
                generationStyleId = it.styleId
            )
            Template(
                id = id,
                name = it.styleId,
                premium = it.premium == true,
                background = background,
                concepts = listOf(concept),
                aspectRatio = aspectRatio,
            )
        }
    }

    /**
     * Cache deletion failures are only logged, so one bad file does not stop the refresh.
     */
    private suspend fun refreshBackgrounds() {
        setLoading(true)
        val templates = currentTemplates
        if (templates != null) {
            for (template in templates) {
                try {
                    deleteCache(File(template.cacheThumbnailName))
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
            // The pause only happens when templates were already published.
            delay(500)
        }

        val initialSlice = styles.take(4)
        val initialItems = createTemplatesFromStyles(initialSlice)
        // Replaces the list instead of appending, so each refresh starts over from the first four
        // styles.
        publishTemplates { initialItems }
        onLoadComplete()
        launchRegeneration(initialItems)
    }

    fun startBackgroundLoad() {
        viewModelScope.launch {
            // The first access here triggers the lazy style load.
            if (styles.isNullOrEmpty()) {
                sendEvent(BackgroundGenerationEvent.EMPTY_STYLES)
            } else {
                viewModelScope.launch { refreshBackgrounds() }
            }
        }
    }
}

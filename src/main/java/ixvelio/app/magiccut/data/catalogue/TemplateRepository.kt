package ixvelio.app.magiccut.data.catalogue

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.backgroundgeneration.BackgroundGenerationStyle
import ixvelio.app.magiccut.data.template.Template
import java.io.FileNotFoundException
import java.net.URL

/**
 * The template catalogue: JSON files under a base URL (the `catalogue_base_url` setting, or the
 * `catalogue.url` system property at run time). Image paths in the files are relative to it.
 */
class TemplateRepository(context: Context) {
    private val gson = Gson()
    /**
     * The system property wins over the resource. A malformed URL throws MalformedURLException
     * when the repository is constructed.
     */
    val baseUrl = URL(System.getProperty("catalogue.url") ?: context.getString(R.string.catalogue_base_url))

    private fun read(path: String): String? =
        try {
            // Relative resolution needs a base ending in "/". With base "/a/", path "b.json"
            // resolves to "/a/b.json"; with base "/a", it resolves to "/b.json". This is a
            // blocking network read.
            URL(baseUrl, path).readText()
        } catch (e: FileNotFoundException) {
            null
        }

    /**
     * A null path stays null, and an absolute path in the JSON is kept as it is.
     */
    private fun url(path: String?): String? = path?.let { URL(baseUrl, it).toString() }

    /**
     * Only image URLs are resolved; text, positions and the other fields are copied unchanged.
     */
    private fun Template.resolved() = copy(
        thumbnailUrl = url(thumbnailUrl),
        optimizeThumbnailUrl = url(optimizeThumbnailUrl),
        background = background?.let { bg -> bg.copy(image = bg.image?.let { it.copy(url = url(it.url)) }) },
        concepts = concepts.map { c -> c.copy(image = c.image?.let { it.copy(url = url(it.url)) }) },
    )

    private fun HomeTemplateCategory.resolved() = copy(items = items?.map { it.resolved() })

    /** One page of home categories; a page past the last one is empty. */
    fun loadCategories(page: Int): List<HomeTemplateCategory> {
        // Pages are read until a file is missing, which yields an empty list.
        val json = read("categories/page_$page.json") ?: return emptyList()
        val type = object : TypeToken<List<HomeTemplateCategory>>() {}.type
        return gson.fromJson<List<HomeTemplateCategory>>(json, type).map { it.resolved() }
    }

    /** A category with all its templates, or null when the catalogue has no such category. */
    fun loadCategory(id: String): HomeTemplateCategory? =
        read("category/$id.json")?.let { gson.fromJson(it, HomeTemplateCategory::class.java).resolved() }

    /** The background styles of AI background generation. */
    fun loadBackgroundStyles(): List<BackgroundGenerationStyle> {
        val json = read("backgrounds.json") ?: return emptyList()
        val type = object : TypeToken<List<BackgroundGenerationStyle>>() {}.type
        return gson.fromJson<List<BackgroundGenerationStyle>>(json, type).map { it.copy(thumbnailUrl = url(it.thumbnailUrl)) }
    }
}

package com.facebook.appevents

import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.data.template.Template
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

/**
 * 16:9 gives an aspectRatio of about 1.78. A zero height gives Infinity or NaN instead of
 * throwing. categoriesWithCutout drops elements that are not categories and keeps a null items
 * list null.
 */
object TemplateHelpers {
    /** The template's aspect ratio, width / height. */
    @JvmStatic
    fun aspectRatio(template: Template): Float = template.aspectRatio.width.toFloat() / template.aspectRatio.height

    /** A background with neither color nor image is the template's blank sample. */
    @JvmStatic
    fun isBlankSample(item: EditorMenuBackgroundItem): Boolean = item.color == null && item.uri == null

    /** The categories with the cut-out of [data] as the image of each template's replaceable concept. */
    @JvmStatic
    fun categoriesWithCutout(categories: List<*>, data: RemovingImageData): List<HomeTemplateCategory> =
        categories.filterIsInstance<HomeTemplateCategory>().map { it.copy(items = it.items?.map { template -> templateWithCutout(template, data) }) }

    /** The [template] with the cut-out of [data] as the image of its replaceable concept. */
    @JvmStatic
    fun templateWithCutout(template: Template, data: RemovingImageData): Template {
        // Without a mask uri the template is returned as is.
        val cutout = data.objectMaskUri ?: return template
        // Only concepts whose isReplaceable is exactly true and that have an image change. Null
        // counts as not replaceable.
        return template.copy(concepts = template.concepts.map { concept ->
            if (concept.isReplaceable == true && concept.image != null) {
                // url takes the full uri string, while path and originPath take only its path
                // part.
                concept.copy(image = concept.image.copy(url = cutout.toString(), path = cutout.path, originPath = cutout.path))
            } else {
                concept
            }
        })
    }
}

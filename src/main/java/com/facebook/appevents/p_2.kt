package com.facebook.appevents

import ixvelio.app.magiccut.data.HomeTemplateCategory
import ixvelio.app.magiccut.screen.removebg.dialog.RemovingImageData

object p_2 {
    /** A nullable flag read as false when absent. */
    @JvmStatic
    fun m(value: Boolean?): Boolean = value == true

    /** The categories with the cut-out of [data] as the image of each template's replaceable concept. */
    @JvmStatic
    fun q(categories: List<HomeTemplateCategory>, data: RemovingImageData): List<HomeTemplateCategory> {
        val cutout = data.objectMaskUri?.toString() ?: return categories
        val path = data.objectMaskUri.path
        return categories.map { category ->
            category.copy(items = category.items?.map { template ->
                template.copy(concepts = template.concepts.map { concept ->
                    if (concept.isReplaceable == true && concept.image != null) {
                        concept.copy(image = concept.image.copy(url = cutout, path = path, originPath = path))
                    } else {
                        concept
                    }
                })
            })
        }
    }
}

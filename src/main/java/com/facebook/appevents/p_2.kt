package com.facebook.appevents

import ixvelio.app.magiccut.data.template.Template

object p_2 {
    /** The template's aspect ratio, width / height. */
    @JvmStatic
    fun h(template: Template): Float = template.aspectRatio.width.toFloat() / template.aspectRatio.height
}

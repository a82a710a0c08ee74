package ixvelio.app.magiccut.data

import android.os.Parcelable
import ixvelio.app.magiccut.data.template.Template
import kotlinx.parcelize.Parcelize

/** A catalogue category with its templates; `type` is "white" or "staggered" for those layouts. */
@Parcelize
data class HomeTemplateCategory(
    val id: String? = null,
    val titleName: String = "",
    val items: List<Template>? = null,
    val section: String? = null,
    val badge: String? = null,
    val maxDimension: String? = null,
    val gridCol: String? = null,
    val type: String? = null,
    val trackingName: String = "",
) : Parcelable

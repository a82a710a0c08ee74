package ixvelio.app.magiccut.data.backgroundgeneration

/** A background style of the catalogue that background generation turns into a template. */
data class BackgroundGenerationStyle(
    val styleId: String,
    val thumbnailUrl: String? = null,
    val premium: Boolean? = null,
)

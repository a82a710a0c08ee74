package tracking

import models.ScreenModel

/** The layer editor as analytics names it. */
object LayerEditorScreen : ScreenModel {
    /**
     * The name analytics records for the layer editor.
     */
    override fun screenName() = "layer_editor"
}

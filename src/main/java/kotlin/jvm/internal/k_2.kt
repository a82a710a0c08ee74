package kotlin.jvm.internal

import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

object k_2 {
    /** True when the shadow is the None preset (or an edited copy of it). */
    @JvmStatic
    fun o(shadow: LayerShadow): Boolean = shadow.id == LayerShadow.None.id
}

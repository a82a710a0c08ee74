package kotlin.jvm.internal

import ixvelio.app.magiccut.screen.editor.main.model.LayerShadow

object SharedDefaults {
    @JvmStatic
    fun isShadowDefault(shadow: LayerShadow): Boolean = k_2.o(shadow)
}

package ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment

/** One row of the adjust sub-menu. */
data class AdjustmentValue(val name: String, val value: Float, val defaultValue: Float = 0f)

package ixvelio.app.magiccut.screen.editor.main.menu

/** What a tap in the image layer menu asks for. */
enum class EditorMenuAction {
    /**
     * valueOf needs the exact mixed-case names, such as "AutoLight".
     */
    AutoLight, Duplicate, Delete, OpenTransformMenu, OpenLockMenu, OpenShadowMenu, OpenOutlineMenu,
    OpenImageAdjustmentMenu, Replace, Reset, UpgradeMagicAutoCut, Upgrade,
}

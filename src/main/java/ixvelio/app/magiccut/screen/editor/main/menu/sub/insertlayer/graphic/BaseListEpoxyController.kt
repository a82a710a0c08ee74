package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.EpoxyController

/** A list of items; a click hands the item and its index to [callback]. */
abstract class BaseListEpoxyController<T> : EpoxyController() {
    /**
     * Every assignment requests a model build, even one that sets an equal list.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    var callback: ((T, Int) -> Unit)? = null
}

/*
 * Keeps an ordered list of layer rows plus a separate backgroundItem. Each change edits the list,
 * then asks Epoxy to rebuild. buildModels appends the background after the layers and drops any
 * item whose id is NO_ID, so the placeholder background never shows. Rows are matched by layerId,
 * not by equality. moveLayer reorders the list and the models directly, without a rebuild.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.bumptech.glide.EditorItems
import databinding.requireChild
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem
import kotlin.jvm.internal.LayerPreviews

/**
 * The layer list, topmost layer first, with the background as the last row. Row taps on the eye
 * and the lock report the item with that flag already toggled.
 */
class EditorMainMenuEpoxyController : EpoxyController() {
    /**
     * Index order here is row order.
     */
    private val layers = mutableListOf<EditorMenuItem>()
    /**
     * Returns the backing list itself under a read-only type, so readers see later changes.
     */
    val items: List<EditorMenuItem>
        get() = layers
    /**
     * A layerId of NO_ID marks the placeholder, which produces no row.
     */
    var backgroundItem = EditorMenuBackgroundItem(title = "", layerId = View.NO_ID)
        set(value) {
            field = value
            requestModelBuild()
        }
    /**
     * While this is null, taps on the eye and the lock do nothing.
     */
    private var callbacks: ((View, EditorMenuItem) -> Unit)? = null

    fun setCallbacks(callbacks: (View, EditorMenuItem) -> Unit) {
        this.callbacks = callbacks
        requestModelBuild()
    }

    /**
     * position must be between 0 and the list size. ArrayList.add throws IndexOutOfBoundsException
     * otherwise.
     */
    fun addLayer(item: EditorMenuItem, position: Int) {
        layers.add(position, item)
        requestModelBuild()
    }

    fun removeLayer(item: EditorMenuItem) {
        // Removes every entry with that id, so two entries that share an id both go.
        layers.removeAll { it.layerId == item.layerId }
        // Removing the background resets it to the placeholder, and the setter schedules a
        // rebuild.
        if (item.layerId == backgroundItem.layerId) backgroundItem = EditorMenuBackgroundItem(title = "", layerId = View.NO_ID)
        requestModelBuild()
    }

    /** Puts the item in place of the row with its layer id. */
    fun refreshLayer(item: EditorMenuItem) {
        // Matching by layerId lets a changed copy replace the old one. For example, an item with
        // layerId 7 found at index 2 becomes layers[2].
        val index = indexOf(item)
        if (index >= 0) {
            layers[index] = item
            requestModelBuild()
        } else if (item is EditorMenuBackgroundItem && item.layerId == backgroundItem.layerId) {
            // The background is not in layers, so it is updated here, and its setter schedules a
            // rebuild.
            backgroundItem = item
        }
    }

    /**
     * Returns -1 when no layer has that id.
     */
    fun indexOf(item: EditorMenuItem): Int = layers.indexOfFirst { it.layerId == item.layerId }

    /**
     * For example, moving from 0 to 2 turns [A, B, C] into [B, C, A]. moveModel shifts the same
     * row in Epoxy's models, which matches as long as no layer has the NO_ID id.
     */
    fun moveLayer(from: Int, to: Int) {
        layers.add(to, layers.removeAt(from))
        // moveModel updates the row without rebuilding, so Epoxy does not treat the move as a
        // change.
        moveModel(from, to)
    }

    /**
     * Uses layer ids as model ids, so Epoxy's diff keeps each row attached to its layer across
     * rebuilds.
     */
    override fun buildModels() {
        (layers + backgroundItem).filter { it.layerId != View.NO_ID }.forEach { LayerRowModel(it, callbacks).id(it.layerId.toLong()).addTo(this) }
    }

    class LayerRowModel(val item: EditorMenuItem, private val callbacks: ((View, EditorMenuItem) -> Unit)?) :
        EpoxyModel<View>() {
        override fun getDefaultLayout() = R.layout.editor_menu_layer_item

        override fun bind(view: View) {
            val thumbnail = view.requireChild<ImageView>(R.id.thumbnail)
            // Image layers load their uri, the background shows its colour or uri, and other item
            // kinds show no thumbnail.
            when (item) {
                is EditorMenuImageItem -> thumbnail.load(item.uri)
                is EditorMenuBackgroundItem -> LayerPreviews.showBackground(thumbnail, item.color, item.uri)
                else -> thumbnail.setImageDrawable(null)
            }
            view.requireChild<TextView>(R.id.title).text = item.title
            view.requireChild<View>(R.id.ic_eye).apply {
                // A hidden layer's eye is faded to 30% opacity.
                alpha = if (item.isShow) 1f else 0.3f
                // Reports a copy with isShow flipped, together with the tapped icon. The row's own
                // item stays unchanged until refreshLayer passes the new one.
                setOnClickListener { callbacks?.invoke(it, EditorItems.copyItemMasked(item, null, !item.isShow, null, null, null, 253)) }
            }
            view.requireChild<ImageView>(R.id.option_lock).apply {
                setImageResource(if (item.isLocked) R.drawable.ic_lock_black_24dp else R.drawable.ic_unlock_black_24dp)
                // Reports a copy with isLocked flipped, in the same way as the eye.
                setOnClickListener { callbacks?.invoke(it, EditorItems.copyItemMasked(item, !item.isLocked, null, null, null, null, 254)) }
            }
        }

        /**
         * Comparing the item means any field change in the layer rebinds its row.
         */
        override fun equals(other: Any?) = other is LayerRowModel && super.equals(other) && item == other.item

        /**
         * Mixes in the item's hash so hashCode stays consistent with equals.
         */
        override fun hashCode() = 31 * super.hashCode() + item.hashCode()
    }
}

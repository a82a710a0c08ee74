/*
 * Turns ItemTouchHelper gestures on the layer list into calls on the epoxy controller and the two
 * callbacks. Each row gets its own movement flags, and each direction stays off until its callback
 * is set. A drag reorders the controller on every swap step. The drag callback runs once, when the
 * helper releases the row. setupDragging must run before dragging can reorder, because onMove
 * returns false while there is no controller.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.main

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import editor.menu.layer.EditorMenuItem
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem

/** The layer list: a layer row (not the background) swipes left and drags up or down. */
class EditorMainMenuRecyclerView(context: Context, attrs: AttributeSet?) : EpoxyRecyclerView(context, attrs) {
    private var swipeLeftCallback: ((EditorMenuItem) -> Unit)? = null
    private var controller: EditorMainMenuEpoxyController? = null
    private var dragCallback: (() -> Unit)? = null
    private var moved = false

    val touchCallback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            // Rows that are not layer rows, or that hold the background, get no flags, so they
            // neither drag nor swipe.
            if (layerOf(viewHolder) == null) return 0
            return makeMovementFlags(
                if (dragCallback != null) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
                if (swipeLeftCallback != null) ItemTouchHelper.LEFT else 0,
            )
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val controller = controller ?: return false
            // A layer cannot swap places with the background row or any other non-layer row, so
            // drops onto those rows are refused.
            if (layerOf(target) == null) return false
            controller.moveLayer(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            // The flag stays set across the many onMove steps of one drag, so clearView reports
            // the drag once rather than once per swap.
            moved = true
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            val item = layerOf(viewHolder) ?: return
            // The row slid out; it is drawn again in case the callback keeps the layer.
            controller?.notifyModelChanged(viewHolder.bindingAdapterPosition)
            swipeLeftCallback?.invoke(item)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // A drag that never swapped, and a swipe, also end here; the flag keeps both of them
            // from reporting a drag.
            if (moved) {
                moved = false
                dragCallback?.invoke()
            }
        }
    }

    init {
        ItemTouchHelper(touchCallback).attachToRecyclerView(this)
    }

    private fun layerOf(holder: ViewHolder): EditorMenuItem? =
        ((holder as? EpoxyViewHolder)?.model as? EditorMainMenuEpoxyController.LayerRowModel)?.item
            ?.takeIf { it !is EditorMenuBackgroundItem }

    fun setupSwipeLeft(callback: (EditorMenuItem) -> Unit) {
        swipeLeftCallback = callback
    }

    /** callback runs when a drag that moved a layer ends. */
    fun setupDragging(controller: EditorMainMenuEpoxyController, callback: () -> Unit) {
        this.controller = controller
        dragCallback = callback
    }
}

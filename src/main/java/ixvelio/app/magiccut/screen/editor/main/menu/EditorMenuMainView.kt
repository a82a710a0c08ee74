/*
 * Hosts the editor's layer list along with insert, resize and add-text buttons. The buttons only
 * forward to callbacks set by the caller. These callbacks are read at tap time, so they can be set
 * or replaced after init. The list is driven by layerItemController, whose items addLayer and
 * scrollToLayer read and update. Swipe and drag listeners are attached only when their setters are
 * called.
 */
package ixvelio.app.magiccut.screen.editor.main.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.viewLifecycleScope
import com.facebook.appevents.setOnClick
import databinding.EditorMenuMainBinding
import editor.menu.layer.EditorMenuItem
import kotlinx.coroutines.launch
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuEpoxyController

class EditorMenuMainView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = EditorMenuMainBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Public so callers can feed it layers directly; addLayer and scrollToLayer depend on its
     * items and backgroundItem.
     */
    val layerItemController by lazy { EditorMainMenuEpoxyController() }
    private var insertCallback: (() -> Unit)? = null
    private var resizeCallback: (() -> Unit)? = null
    private var addTextCallback: (() -> Unit)? = null

    init {
        binding.rcvLayer.setController(layerItemController)
        binding.btnInsert.setOnClick { insertCallback?.invoke() }
        binding.btnResize.setOnClick { resizeCallback?.invoke() }
        binding.btnAddText.setOnClick { addTextCallback?.invoke() }
    }

    fun getInsertCallback(): (() -> Unit)? {
        return insertCallback
    }

    fun setInsertCallback(insertCallback: (() -> Unit)?) {
        this.insertCallback = insertCallback
    }

    fun getResizeCallback(): (() -> Unit)? {
        return resizeCallback
    }

    fun setResizeCallback(resizeCallback: (() -> Unit)?) {
        this.resizeCallback = resizeCallback
    }

    fun getAddTextCallback(): (() -> Unit)? {
        return addTextCallback
    }

    fun setAddTextCallback(addTextCallback: (() -> Unit)?) {
        this.addTextCallback = addTextCallback
    }

    /**
     * For example, with 3 items, position 3 is kept and appends at the end, 4 or -1 become 0, and
     * null also becomes 0.
     */
    fun addLayer(layer: EditorMenuItem, position: Int?) {
        // Positions outside the current list fall back to the top
        val position =
            if (position != null) position.takeIf { it in 0..layerItemController.items.size } ?: 0
            else 0
        layerItemController.addLayer(layer, position)
        // Scrolls to the clamped position, not the requested one, from a coroutine in this view's
        // lifecycle scope.
        viewLifecycleScope(this).launch { binding.rcvLayer.scrollToPosition(position) }
    }

    fun setSwipeLeftListener(callback: (EditorMenuItem) -> Unit) {
        // The swiped layer item is passed on to callback.
        binding.rcvLayer.setupSwipeLeft { callback(it) }
    }

    fun setDraggingListener(callback: () -> Unit) {
        // The controller is handed to the dragging setup; callback only signals that a drag
        // happened.
        binding.rcvLayer.setupDragging(layerItemController) { callback() }
    }

    /** Scrolls the list to the layer; the background row is looked up only when asked. */
    fun scrollToLayer(layerId: Int, isLookupBackgroundLayer: Boolean) {
        val index = layerItemController.items.indexOfFirst { it.layerId == layerId }
        // The background row sits after the last item, so its position is items.size; with 5
        // layers it is 5. An unknown id returns without scrolling.
        val position = when {
            index >= 0 -> index
            isLookupBackgroundLayer && layerItemController.backgroundItem.layerId == layerId ->
                layerItemController.items.size
            else -> return
        }
        binding.rcvLayer.smoothScrollToPosition(position)
    }
}

/*
 * Routes clicks from an EditorMenuBackgroundView to its callbacks by kind: kinds 0 to 5 expect a
 * View, while any other kind expects a color string. Kinds 2 and 4 toggle the item's lock flag
 * before reporting it. Kind 5 requests background generation, and kinds 0, 1 and 3 report the item
 * unchanged.
 */
package editor.menu.layer

import android.view.View
import kotlin.jvm.internal.Lambda
import ixvelio.app.magiccut.screen.editor.common.LayerTransformInfo
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundView

class EditorMenuClickListener(
    @JvmField val view: EditorMenuBackgroundView,
    @JvmField val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    fun dispatchClick(v: View) {
        when (kind) {
            0 -> view.callback?.invoke(v, view.item)
            1 -> view.callback?.invoke(v, view.item)
            2 -> {
                // The item is replaced by a copy, so callback receives the already toggled value.
                view.item = view.item.copy(isLocked = !view.item.isLocked)
                view.callback?.invoke(v, view.item)
            }
            3 -> view.callback?.invoke(v, view.item)
            4 -> {
                view.item =
                    view.item.copy(isLocked = !view.item.isLocked)
                view.callback?.invoke(v, view.item)
            }
            else -> view.generateBackgroundCallback?.invoke(view.item)
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> dispatchClick(p1 as View)
            1 -> dispatchClick(p1 as View)
            2 -> dispatchClick(p1 as View)
            3 -> dispatchClick(p1 as View)
            4 -> dispatchClick(p1 as View)
            5 -> dispatchClick(p1 as View)
            else -> {
                // Builds a copy with the color string as first argument, null as second and a
                // fresh LayerTransformInfo, then hands it to replaceColorCallback; the view's own
                // item is not reassigned.
                val color = p1 as String
                view.replaceColorCallback?.invoke(
                    view.item.copy(
                        color,
                        null,
                        transformInfo = LayerTransformInfo(),
                    )
                )
            }
        }
    }
}

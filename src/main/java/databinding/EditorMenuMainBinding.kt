/*
 * Holds the main editor menu's layer list and its insert, resize and add-text buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.editor.main.menu.main.EditorMainMenuRecyclerView

class EditorMenuMainBinding private constructor(
    val root: View,
    val rcvLayer: EditorMainMenuRecyclerView,
    val btnInsert: View,
    val btnResize: View,
    val btnAddText: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditorMenuMainBinding {
            inflater.inflate(R.layout.editor_menu_main, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(root: View) = EditorMenuMainBinding(
            root, root.requireChild(R.id.rcv_layer), root.requireChild(R.id.btn_insert),
            root.requireChild(R.id.btn_resize), root.requireChild(R.id.btn_add_text),
        )
    }
}

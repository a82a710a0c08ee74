package zh

import android.view.View
import editor.menu.layer.EditorMenuItem

/** The tapped view (its id names the action) and the item it acts on. */
typealias EditorMenuActionCallback = (View, EditorMenuItem) -> Unit

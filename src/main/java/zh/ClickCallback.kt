/*
 * A click handler that receives an EditorMenuBackgroundItem.
 */
package zh

import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem

typealias ClickCallback = (EditorMenuBackgroundItem) -> Unit

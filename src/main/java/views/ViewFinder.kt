package views

import android.view.View
import android.view.ViewGroup

/** View lookup of the view bindings: the first view with [id] below [rootView]'s children (not the root itself). */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            // Children are searched in order, each through its whole subtree; the first match
            // wins.
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}

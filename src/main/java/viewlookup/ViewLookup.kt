package viewlookup

import android.view.View
import android.view.ViewGroup

object ViewLookup {
    /** The first view with [id] among the descendants of [root], or null. */
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child.id == id) return child
            findChildViewById(id, child)?.let { return it }
        }
        return null
    }
}

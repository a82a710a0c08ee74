package viewlookup

import android.view.View
import views.ViewFinder

object ViewLookup {
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? = ViewFinder.findChildViewById(id, root)
}

package databinding

import android.view.View

/** findViewById that fails the way a generated view binding does when the layout lacks the view. */
fun <T : View> View.requireChild(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/*
 * Inflates the main activity layout with no parent, leaving the root unattached and its own layout
 * attributes unapplied, and keeps that root with its bottom navigation view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import ixvelio.app.magiccut.R

/** View binding of activity_main.xml. */
class ActivityMainBinding(val root: View, val bottomNavigation: BottomNavigationView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.requireChild(R.id.bottomNavigation))
        }
    }
}

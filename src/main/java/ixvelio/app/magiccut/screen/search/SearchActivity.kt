/*
 * Shows the search flow from activity_search's navigation host and sends the back button through
 * its NavController, so back leaves the activity only when navigateUp returns false.
 */
package ixvelio.app.magiccut.screen.search

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import base.PopupHost
import ixvelio.app.magiccut.R

class SearchActivity : PopupHost() {
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // onBackPressed reads this field, so it has to be assigned here in onCreate, before back
        // can be pressed.
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    override fun onBackPressed() {
        if (!navController.navigateUp()) {
            super.onBackPressed()
        }
    }
}

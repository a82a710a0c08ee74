/*
 * Hosts the main navigation graph in a FragmentContainerView that it creates itself. On first
 * creation it makes itself the parent's primary navigation fragment and installs a NavHostFragment
 * for nav_main as its own primary child. After recreation, the fragment managers restore both.
 * Controller wraps the NavController, which is found lazily, so it must be read only after
 * onViewCreated has committed the host.
 */
package navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import ixvelio.app.magiccut.R

/** Hosts the app's navigation graph and hands the activity a small controller over it. */
class NavigationHostFragment : Fragment() {

    /**
     * Gives callers only the current destination, navigate up and navigate by id.
     */
    class Controller(private val navController: NavController) {
        fun currentDestination(): NavDestination? = navController.currentDestination

        fun navigateUp(): Boolean = navController.navigateUp()

        fun navigateTo(id: Int) = navController.navigate(id)
    }

    val navController by lazy {
        Controller((childFragmentManager.findFragmentById(R.id.navGraphHost) as NavHostFragment).navController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.navGraphHost }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Primary in the activity too, so that the graph's own back handling is on.
            parentFragmentManager.beginTransaction().setPrimaryNavigationFragment(this).commit()
            val host = NavHostFragment.create(R.xml.nav_main)
            // commitNow makes the host findable as soon as this method returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.navGraphHost, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}

/*
 * Hosts the home navigation graph, the bottom navigation bar and the update popups, and turns
 * image uris from shares or deep links into a picked image for the home screen. setupViews shows a
 * remote-config update popup, if any, before it reads the launch intent, and onNewIntent handles
 * later intents. handleIntentUri writes the uri into a homeViewModel flow that setupViews collects
 * to open the image. lastUri, which the project view model also sets, keeps one deep-link uri from
 * being handled twice.
 */
package ixvelio.app.magiccut.screen.home

import android.content.Intent
import android.net.Uri
import android.view.Gravity

import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import base.BaseViewModel
import base.PopupHost

import com.fb.AppOpenEvent

import remoteconfig.RemoteConfigHolder

import databinding.ActivityMainBinding

import flowutil.observe

import home.HomeViewModel

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import logging.Logger

import navigation.NavigationHostFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import popup.AppPopupDialog

import prefs.AppPreferences

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel


class MainActivity : PopupHost() {
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must come from a single
     * thread; setContentView in setupViews makes that access.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val homeViewModel: HomeViewModel by viewModel()

    private val projectViewModel: ProjectViewModel by viewModel()

    private val themeLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resources.newTheme()
    }

    /**
     * This is resolved on first use, so setContentView must have placed the nav host first; the
     * cast throws if R.id.navHost is missing or is not a NavigationHostFragment.
     */
    private val navControllerLazy = lazy {
        (supportFragmentManager.findFragmentById(R.id.navHost) as NavigationHostFragment).navController
    }
    val navController by navControllerLazy


    private val prefsLazy = lazy {
        AppPreferences.getInstance(applicationContext)
    }
    val prefs by prefsLazy


    fun isOnProjectScreen() =
        navController.currentDestination()?.id == R.id.projectFragment

    override fun hostViewModel(): BaseViewModel = homeViewModel

    override fun onBackPressed() {
        if (!navController.navigateUp()) super.onBackPressed()
    }

    /**
     * This is the last deep-link uri seen, from handleIntentUri or from projectUri; an equal uri
     * in the intent data is then ignored.
     */
    private var lastUri: Uri? = null
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleIntentUri falls back to this.intent.data rather than its argument, so the new
        // intent must be set first.
        setIntent(intent)
        if (this.isOnProjectScreen()) onBackPressed()
        // If no uri was handled, the KEY_SHOULD_PICK_IMAGE extra leads back from the template
        // screen and raises the pick-image flag that setupViews collects.
        if (!handleIntentUri(intent)) {
            val shouldPickImage =
                intent?.getBooleanExtra("KEY_SHOULD_PICK_IMAGE", false)
            if (shouldPickImage == true) {
                if (navController.currentDestination()?.id == R.id.homeTemplate)
                    onBackPressed()
                homeViewModel._showPickImagePopup.update { true }
            }
        }
    }

    override fun onResume() {
        AppOpenEvent.process(this)
        super.onResume()
        projectViewModel.refresh()
    }

    override fun observeData() {
        super.observeData()
        projectViewModel.projectUri.observe(this) { uri ->
            lastUri = uri
        }
        // No intent is passed here, so only the uri query parameter of the activity intent is
        // read, never EXTRA_STREAM.
        projectViewModel.reloadRequest.observe(this) {
            handleIntentUri()
        }
    }

    override fun setupViews() {
        setContentView(binding.root)
        binding.bottomNavigation.itemIconTintList = null
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigateTo(item.itemId)
            true
        }
        // Runs when no update popup is shown, or once the update popup is dismissed.
        val onUpdateCheckDone = { handleIntentUri(intent) }
        val popup = RemoteConfigHolder.getVersionConfig()
        // This popup cannot be cancelled and has no dismiss action, so the intent uri is never
        // handled from this branch.
        if (popup != null && RemoteConfigHolder.getVersionConfig()?.isForceUpdate == true) {
            val title = popup.title ?: getString(R.string.popup_force_update_title)
            val message = popup.message ?: getString(R.string.popup_force_update_body)
            val url = popup.url
            AppPopupDialog().apply {
                this.title = title
                this.message = message
                onPositiveClick = { openStorePage(url) }
                onNegativeClick = null
                isCancelable = false
                customContent = null
                gravity = Gravity.BOTTOM
                onDismiss = null
            }.show(supportFragmentManager, null)
        } else if (popup != null && RemoteConfigHolder.getVersionConfig()?.isNewUpdate == true) {
            val title = popup.title ?: getString(R.string.popup_update_available_title)
            // Without a remote message, the body is the update string filled with the latest app
            // version, or with an empty string when none is set, parsed as HTML.
            val message: CharSequence = popup.message ?: HtmlCompat.fromHtml(
                getString(
                    R.string.popup_update_available_body,
                    RemoteConfigHolder.getAppConfig()
                        .latestAppVersion ?: ""
                ),
                63
            )
            AppPopupDialog().apply {
                this.title = title
                this.message = message
                onPositiveClick = { openAppInStore() }
                onNegativeClick = { closeUpdatePopup() }
                isCancelable = true
                customContent = null
                gravity = Gravity.BOTTOM
                onDismiss = { onUpdateCheckDone() }
            }.show(supportFragmentManager, null)
        } else {
            onUpdateCheckDone.invoke()
        }
        // update only applies to a MutableStateFlow, so these collectors still get a uri that
        // onUpdateCheckDone set before they started, and setting the same uri twice emits once.
        lifecycleScope.launch {
            homeViewModel._pickedImageUri.collect { uri ->
                if (uri != null) openImage(uri)
            }
        }
        lifecycleScope.launch {
            homeViewModel._showPickImagePopup.collect { show ->
                if (show) showPickImagePopup()
            }
        }
    }

    /**
     * Passes an image uri shared through [intent], or found in the activity's intent data, on to the home screen.
     *
     * @return true if an uri was passed on
     */
    fun handleIntentUri(intent: Intent? = null): Boolean {
        val streamUri = try {
            intent?.extras?.getParcelable<Uri>(Intent.EXTRA_STREAM)
        } catch (e: Exception) {
            Logger.error(e)
            null
        }
        val uri = if (streamUri != null) {
            // Removing the extra stops a later call with this same intent from passing the shared
            // uri again.
            intent?.removeExtra(Intent.EXTRA_STREAM)
            streamUri
        } else {
            val dataUri = this.intent.data?.getQueryParameter("uri")
                ?.toUri() ?: return false
            if (dataUri == lastUri) return false
            lastUri = dataUri
            dataUri
        }
        homeViewModel._pickedImageUri.update { uri }
        return true
    }

    companion object
}

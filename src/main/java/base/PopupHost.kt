package base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import flowutil.observe
import ixvelio.app.magiccut.R
import popup.AppPopupDialog
import state.LayerEditorState
import state.ErrorState
import ui.PopupStyle

/**
 * Base activity: builds its views, then observes its data, and shows the app's popups.
 */
abstract class PopupHost : AppCompatActivity() {

    /**
     * The view model that new intents are sent to. Null drops them.
     */
    open fun hostViewModel(): BaseViewModel? = null

    /** The screen's own view model, whose errors go to [onError]. */
    open val viewModel: BaseViewModel?
        get() = null

    /**
     * Runs last in onCreate, after observeData. Errors are collected for the activity's lifetime.
     */
    open fun observeViewModel() {
        viewModel?.errors?.observe(this) { onError(it) }
    }

    open fun onError(errorState: LayerEditorState) {}

    open fun screenViewModel(): BaseViewModel? = null

    open fun setupAppName() {}

    open fun setupViews() {}

    open fun observeData() {}

    /**
     * Views are built before anything observes, so values collected in observeData already find
     * them. setupAppName runs after setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        setupAppName()
        observeData()
        observeViewModel()
    }

    /**
     * tryEmit never suspends. An intent that finds the buffer full is dropped.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        hostViewModel()?.newIntent?.tryEmit(intent)
    }

    /** Opens [url] in the store, or this app's store page when it is null. */
    fun openStorePage(url: String?) {
        val target = url ?: "market://details?id=$packageName"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: ActivityNotFoundException) {
            // Reached when no app handles the given link. This opens the web store page of this
            // package, whatever url was passed.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun openAppInStore() = openStorePage(null)

    /** Asks [message]; the positive button runs [onPositive]. */
    fun showPopup(title: String?, message: String, onPositive: () -> Unit, style: PopupStyle) {
        AppPopupDialog().apply {
            this.title = title
            this.message = message
            gravity = style.gravity
            onPositiveClick = {
                dismiss()
                onPositive()
            }
            // Negative only dismisses. The positive action runs after the dismiss.
            onNegativeClick = { dismiss() }
        }.show(supportFragmentManager, null)
    }

    /** Tells the error [state]; the positive button runs [onRetry]. */
    fun showErrorPopup(state: ErrorState, title: String?, onRetry: () -> Unit) {
        // A null title falls back to the generic error title.
        showPopup(title ?: getString(R.string.popup_error_title), state.message, onRetry, PopupStyle.DEFAULT)
    }

    /**
     * Dismisses every AppPopupDialog still held by the fragment manager, not only update popups.
     */
    fun closeUpdatePopup() {
        supportFragmentManager.fragments.filterIsInstance<AppPopupDialog>().forEach { it.dismiss() }
    }
}

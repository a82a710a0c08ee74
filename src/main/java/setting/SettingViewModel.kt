/*
 * Mirrors premium status into state and opens the screens and apps behind the settings rows. start
 * uses the given context with FLAG_ACTIVITY_NEW_TASK, which lets it launch from a non-activity
 * context.
 */
package setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import base.BaseViewModel
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.premium.PremiumPlanActivity
import kotlinx.coroutines.flow.MutableStateFlow
import premium.PremiumRepository

/** The settings screen's state and the screens and apps its rows open. */
class SettingViewModel(private val context: Context, private val premium: PremiumRepository) : BaseViewModel() {
    data class State(val isPremium: Boolean = false)

    val state = MutableStateFlow(State())

    suspend fun loadSettings() {
        /**
         * Collecting a StateFlow never completes, so the calling coroutine stays suspended until
         * it is cancelled.
         */
        premium.isPremium.collect { state.value = State(it) }
    }

    private fun start(intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun onSubscribeClick() = start(Intent(context, PremiumPlanActivity::class.java).putExtra("source", "setting"))

    /**
     * Opens this package's store page through the market scheme.
     */
    fun onRateClick() = start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))

    fun onFeedbackClick() = start(
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.setting_feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.setting_feedback_subject))
    )

    /**
     * Shares a store link built from the package name, through a chooser with no title.
     */
    fun onShareClick() = start(
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.setting_share_text, "https://play.google.com/store/apps/details?id=${context.packageName}")
            ),
            null
        )
    )
}

/*
 * Builds the settings screen. The three subscribe views and the rate, feedback and share rows
 * forward to SettingViewModel, while the watermark switch reads and writes the enable_watermark
 * flag in the snap_edit preferences directly. The view model's state hides the top banner for
 * premium users, and the privacy row opens ConsentManager's options form. Opening the screen and
 * pressing back are each logged as Firebase Analytics events.
 */
package ixvelio.app.magiccut.screen.setting

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import androidx.core.graphics.toColorInt
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import base.BaseViewModel
import base.PopupHost
import com.bumptech.glide.dpToPx
import com.google.android.ump.ConsentInformation
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import consent.ConsentManager
import kotlin.jvm.internal.k_2
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import remoteconfig.RemoteConfigHolder
import setting.SettingViewModel
import ixvelio.app.magiccut.MagicCutApplication
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.databinding.SettingBinding
import ixvelio.app.magiccut.util.GradientSpan

class SettingActivity : PopupHost() {

    /**
     * NONE skips locking and is enough because the binding is only touched on the main thread; the
     * first access, in onCreate, inflates it.
     */
    val binding: SettingBinding by lazy(LazyThreadSafetyMode.NONE) {
        SettingBinding.inflate(layoutInflater)
    }

    val consentManager: ConsentManager by inject()

    /**
     * screenViewModel returns this same instance, so the base class and this screen share one view
     * model.
     */
    override val viewModel: SettingViewModel by viewModel()

    override fun screenViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Runs in lifecycleScope, so loading is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            viewModel.loadSettings()
        }

        k_2.repeatOnStart(this) {
            viewModel.state.collect { state ->
                binding.topv.isVisible = !state.isPremium
            }
        }

        binding.btnSubscribe.setOnClickListener {
            viewModel.onSubscribeClick()
        }

        binding.imgSubscribe.setOnClickListener {
            viewModel.onSubscribeClick()
        }

        // Defaults to true, so the watermark is on until the user has changed the switch once.
        binding.switchWatermark.isChecked = MagicCutApplication.instance
            .getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
            .getBoolean("enable_watermark", true)

        // The listener is attached after the initial isChecked assignment, so loading the stored
        // value does not write it back; apply saves without blocking the UI thread.
        binding.switchWatermark.setOnCheckedChangeListener { _, isChecked ->
            MagicCutApplication.instance
                .getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("enable_watermark", isChecked)
                .apply()
        }

        binding.topv.setOnClickListener {
            viewModel.onSubscribeClick()
        }

        // The privacy entry is only offered when consent handling is on and UMP requires it.
        binding.layoutPrivacySettings.isVisible = RemoteConfigHolder.isConsentEnabled() &&
            consentManager.consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

        binding.layoutRate.setOnClickListener {
            viewModel.onRateClick()
        }
        binding.layoutFeedback.setOnClickListener {
            viewModel.onFeedbackClick()
        }
        binding.layoutPrivacySettings.setOnClickListener {
            consentManager.showPrivacyOptionsForm(this)
        }
        binding.layoutShare.setOnClickListener {
            viewModel.onShareClick()
        }
        // The version text is passed as the format argument of setting_subtitle_version.
        binding.version.text = "${getString(R.string.setting_subtitle_version, "4.0.2")}"
        binding.back.setOnClickListener {
            // Routing through onBackPressed makes the on-screen back button log the same back
            // event as the system back key.
            onBackPressed()
        }
        val bundle = Bundle()
        Firebase.analytics.logEvent("SETTING_LAUNCH", bundle)
    }

    override fun onBackPressed() {
        val bundle = Bundle()
        Firebase.analytics.logEvent("SETTING_CLICK_BACK", bundle)
        // The event is logged before super, which finishes the activity.
        super.onBackPressed()
    }

    override fun setupAppName() {
        val text = getString(R.string.app_name_cherry)

        // The gradient covers the whole app name; the two sizes passed to the span are 56 and 21,
        // each converted by dpToPx.
        binding.appName.text = buildSpannedString {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps anything appended at either edge of the name outside
            // the gradient.
            append(
                text,
                GradientSpan(
                    "#45E8A4".toColorInt(),
                    "#5E2AF4".toColorInt(),
                    dpToPx(56.0f),
                    dpToPx(21.0f)
                ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

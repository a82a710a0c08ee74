/*
 * Tests SettingActivity under Robolectric. start sets the CONSENT_ENABLED remote-config default
 * and the privacy-options status before each build, so every call yields a fresh activity that
 * sees those inputs. Tests click rows in the binding and read the intents recorded by the
 * application shadow, and one test also builds PremiumPlanActivity from the captured intent. The
 * paid flag set through Billing is reset after each test so the next one starts unpaid.
 */
package ixvelio.app.magiccut.screen.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import billing.Billing
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ixvelio.app.magiccut.AppTestRunner
import ixvelio.app.magiccut.Launcher
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.premium.PremiumPlanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SettingActivityTest {
    /**
     * Both inputs are set before the build so the activity reads them during setup; the defaults
     * mean consent off and no privacy options required.
     */
    private fun start(consent: Boolean = false, status: PrivacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED): SettingActivity {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("CONSENT_ENABLED" to consent))
        UserMessagingPlatform.privacyOptionsRequirementStatus = status
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { Launcher.runLooper(200) }
    }

    @After
    fun unpaid() = Billing.setPaidForTest(false)

    @Test
    fun watermarkIsOnByDefaultAndKeptAcrossARestart() {
        val first = start()
        assertTrue(first.binding.switchWatermark.isChecked)
        first.binding.switchWatermark.performClick()
        // A second, freshly built activity must show the switch off, so the click's value outlives
        // the first instance.
        assertFalse(start().binding.switchWatermark.isChecked)
    }

    @Test
    fun subscribeShowsWhenUnpaidAndOpensPremiumWhoseBuyAnswersUnpaid() {
        val activity = start()
        assertTrue(activity.binding.topv.visibility == View.VISIBLE)
        activity.binding.btnSubscribe.performClick()
        val premium = shadowOf(activity.application).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, premium.component!!.className)
        assertEquals("setting", premium.getStringExtra("source"))

        // Building from the captured intent hands the plans screen the same extras, including
        // source.
        val plans = Robolectric.buildActivity(PremiumPlanActivity::class.java, premium).setup().get()
        plans.findViewById<View>(R.id.btnBuy).performClick()
        // While billing is unpaid, buy must report not paid and leave the plans screen open.
        assertEquals(plans.getString(R.string.premium_not_paid), plans.findViewById<TextView>(R.id.tvResult).text)
        assertFalse(plans.isFinishing)

        // Turning paid on while the first activity is still alive must hide its subscribe block
        // once the looper runs.
        Billing.setPaidForTest(true)
        Launcher.runLooper(200)
        assertEquals(View.GONE, activity.binding.topv.visibility)
    }

    @Test
    fun privacyRowNeedsConsentOnAndOptionsRequired() {
        // Of the three combinations only consent on together with options required shows the
        // privacy row, and a click on that row opens a dialog.
        assertEquals(View.GONE, start(consent = false, status = PrivacyOptionsRequirementStatus.REQUIRED).binding.layoutPrivacySettings.visibility)
        assertEquals(View.GONE, start(consent = true).binding.layoutPrivacySettings.visibility)
        val shown = start(consent = true, status = PrivacyOptionsRequirementStatus.REQUIRED)
        assertEquals(View.VISIBLE, shown.binding.layoutPrivacySettings.visibility)
        shown.binding.layoutPrivacySettings.performClick()
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun rowsStartRateFeedbackAndShare() {
        val activity = start()
        val app = shadowOf(activity.application)
        activity.binding.layoutRate.performClick()
        // Rate must open a market: link, feedback a SENDTO intent and share a chooser, and back
        // finishes the activity.
        assertEquals("market", app.nextStartedActivity.data!!.scheme)
        activity.binding.layoutFeedback.performClick()
        assertEquals(Intent.ACTION_SENDTO, app.nextStartedActivity.action)
        activity.binding.layoutShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, app.nextStartedActivity.action)
        activity.binding.back.performClick()
        assertTrue(activity.isFinishing)
    }
}

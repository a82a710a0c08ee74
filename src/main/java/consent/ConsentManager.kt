package consent

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The user's consent state, and the form that lets them change it. */
class ConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun showPrivacyOptionsForm(activity: Activity) {
        // The form's result, including any error it reports, is ignored.
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {}
    }
}

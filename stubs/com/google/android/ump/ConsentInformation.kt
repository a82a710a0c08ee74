// Stand-in for Google's User Messaging Platform consent SDK (not served): a requirement status that
// a test or run sets (not required by default) and a plain privacy-options form.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

interface ConsentInformation {
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
}

object UserMessagingPlatform {
    /**
     * Starts NOT_REQUIRED; the real SDK reports UNKNOWN before any consent update.
     */
    var privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
        override val privacyOptionsRequirementStatus get() = UserMessagingPlatform.privacyOptionsRequirementStatus
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, onDismissed: (String?) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("Privacy options")
            .setMessage("Consent choices are not collected in this build.")
            .setPositiveButton(android.R.string.ok) { _, _ -> onDismissed(null) }
            .show()
    }
}

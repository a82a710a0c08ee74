/*
 * Shows the premium plans, logs a PREMIUM_LAUNCH analytics event with the caller's "source" extra,
 * and sends Buy to the injected PremiumRepository. When buy returns true the screen closes; when
 * it returns false the screen stays open and shows the not-paid message.
 */
package ixvelio.app.magiccut.screen.premium

import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import ixvelio.app.magiccut.R
import org.koin.android.ext.android.inject
import premium.PremiumRepository

/** The premium plans; buying goes through the store's billing. The caller names itself in "source". */
class PremiumPlanActivity : AppCompatActivity() {
    private val premium: PremiumRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_plan)
        Firebase.analytics.logEvent("PREMIUM_LAUNCH", bundleOf("source" to intent.getStringExtra("source")))
        val plans = findViewById<RadioGroup>(R.id.plans)
        val result = findViewById<TextView>(R.id.tvResult)
        findViewById<TextView>(R.id.btnBuy).setOnClickListener {
            // Only the yearly button picks the yearly product. Any other check, including none
            // (-1), falls to monthly.
            val product = if (plans.checkedRadioButtonId == R.id.planYearly) "premium_yearly" else "premium_monthly"
            if (premium.buy(product)) finish() else result.setText(R.string.premium_not_paid)
        }
        findViewById<android.view.View>(R.id.btnClose).setOnClickListener { finish() }
    }
}

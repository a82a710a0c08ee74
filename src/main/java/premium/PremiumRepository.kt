package premium

import billing.Billing
import kotlinx.coroutines.flow.StateFlow

/** The one place the app asks whether the user is premium, and buys a plan. */
class PremiumRepository {
    /**
     * This is the same flow object as Billing.isPaid, not a copy.
     */
    val isPremium: StateFlow<Boolean> = Billing.isPaid

    fun buy(productId: String): Boolean = Billing.purchase(productId)
}

// Stand-in for the store's billing service: every purchase answers unpaid; only a test's own call
// to setPaidForTest makes the user paid.
package billing

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object Billing {
    private val paid = MutableStateFlow(false)

    val isPaid: StateFlow<Boolean> = paid

    /** Asks the store to buy [productId]; the answer is always "not paid". */
    fun purchase(productId: String): Boolean = false

    @VisibleForTesting
    fun setPaidForTest(value: Boolean) {
        paid.value = value
    }
}

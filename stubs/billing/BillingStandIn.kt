/*
 * Stand-in for Google Play Billing, which is not rebuilt here: every product answers unpaid.
 * Only a test's own call to setPurchase makes a product pending or bought.
 */
package billing

import android.app.Activity

object BillingStandIn {
    enum class State { UNPAID, PENDING, PURCHASED }

    private val purchases = HashMap<String, State>()

    fun setPurchase(productId: String, state: State) {
        purchases[productId] = state
    }

    fun queryPurchase(productId: String): State = purchases[productId] ?: State.UNPAID

    /** The purchase flow: answers on the main thread with what the store holds. */
    fun launchPurchase(activity: Activity, productId: String, onResult: (State) -> Unit) {
        activity.runOnUiThread { onResult(queryPurchase(productId)) }
    }
}

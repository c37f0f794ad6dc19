/*
 * The view asks to confirm cancelling a subscription or shows an error; the presenter acts on the
 * confirmation.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.SubscriptionItem

object UnsubscribeFlow {
    interface Presenter {
        fun confirmUnsubscribe(subscription: SubscriptionItem)
    }

    interface View {
        fun askConfirmation(subscription: SubscriptionItem)

        fun showUnsubscribeError()
    }
}

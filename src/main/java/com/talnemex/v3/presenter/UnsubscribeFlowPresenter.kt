/*
 * Asks the view to confirm, then cancels the subscription on the server. SubscriptionsManager
 * hears that the id is being cancelled before the request and that it is finished in both
 * outcomes; only success also reports that subscriptions changed, and failure shows an error on
 * the view if one is attached.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.UnsubscribeFlow
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.interactors.core.SimpleInteractor
import com.talnemex.v3.items.SubscriptionItem

/**
 * Cancels a subscription after the user confirms. It is marked as being cancelled until the server
 * answers.
 */
class UnsubscribeFlowPresenter : MvpPresenter<UnsubscribeFlow.View>(), UnsubscribeFlow.Presenter {
    private val cancelSubscription = SimpleInteractor<String> { ApiSubscriptions().cancelSubscription(it).toCompletable() }

    fun startUnsubscribeFlow(subscription: SubscriptionItem) {
        view?.askConfirmation(subscription)
    }

    override fun confirmUnsubscribe(subscription: SubscriptionItem) {
        // Marked before the request starts, so the mark is in place for its whole run.
        SubscriptionsManager.onUnsubscribeStarted(subscription.id)
        cancelSubscription(subscription.id, {
            SubscriptionsManager.onUnsubscribeFinished(subscription.id)
            view?.showUnsubscribeError()
        }) {
            SubscriptionsManager.onUnsubscribeFinished(subscription.id)
            SubscriptionsManager.notifySubscriptionsChanged()
        }
    }
}

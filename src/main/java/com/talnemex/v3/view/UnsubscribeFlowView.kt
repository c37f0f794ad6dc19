/*
 * Shows the unsubscribe confirmation and error dialogs over the context's activity; each does
 * nothing when there is no activity.
 */
package com.talnemex.v3.view

import android.support.v7.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.UnsubscribeFlow
import com.talnemex.v3.items.SubscriptionItem

class UnsubscribeFlowView(viewContext: ViewContext) : ObservableView<UnsubscribeFlow.Presenter>(viewContext), UnsubscribeFlow.View {

    override fun askConfirmation(subscription: SubscriptionItem) {
        val activity = activity ?: return
        // Confirming passes this same subscription to the presenter; if the presenter has detached
        // by then the click does nothing, and cancel only closes the dialog.
        AlertDialog.Builder(activity)
                .setTitle(R.string.unsubscribe)
                .setMessage(subscription.product.name)
                .setPositiveButton(R.string.unsubscribe) { _, _ -> presenter?.confirmUnsubscribe(subscription) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showUnsubscribeError() {
        val activity = activity ?: return
        AlertDialog.Builder(activity)
                .setMessage(R.string.unsubscribe_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}

package com.talnemex.v3.view

import android.content.Intent
import android.support.v7.app.AlertDialog
import com.talnemex.activity.MellatPaymentActivity
import com.talnemex.activity.WebViewActivity
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PaymentFlow
import com.talnemex.v3.items.IndirectPaymentItem
import com.talnemex.v3.items.PaymentMethodItem
import com.talnemex.v3.items.PaymentMethodsContent

/**
 * Shows the payment methods of a plan as a dialog and opens the page of an indirect payment. Does
 * nothing without an activity.
 */
class PaymentFlowView(viewContext: ViewContext) : ObservableView<PaymentFlow.Presenter>(viewContext), PaymentFlow.View {

    override fun showPaymentMethods(content: PaymentMethodsContent) {
        val activity = activity ?: return
        val methods = content.paymentMethods
        // A method priced apart from the plan shows its own price after the title.
        val titles = methods.map { method ->
            listOfNotNull(method.title, method.formattedPrice).joinToString(" - ")
        }.toTypedArray()
        AlertDialog.Builder(activity)
                .setTitle(content.plan.name ?: activity.getString(R.string.payment_options))
                .setItems(titles) { _, which -> presenter?.onPaymentMethodSelected(methods[which]) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun showIndirectPayment(payment: IndirectPaymentItem) {
        val activity = activity ?: return
        // The bank gateway opens in a real browser when there is one; other pages in the app.
        val target = if (payment.method.type == PaymentMethodItem.TYPE_NEW_CARD_MELLAT)
            MellatPaymentActivity::class.java else WebViewActivity::class.java
        activity.startActivity(Intent(activity, target).putExtra("url", payment.paymentUrl))
    }

    override fun showPaymentError() {
        val activity = activity ?: return
        AlertDialog.Builder(activity)
                .setMessage(R.string.payment_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}

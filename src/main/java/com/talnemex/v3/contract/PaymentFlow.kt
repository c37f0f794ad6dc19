/*
 * The presenter takes the chosen payment method. The view shows the methods on offer, an indirect
 * payment to continue on another page, or a payment error.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.IndirectPaymentItem
import com.talnemex.v3.items.PaymentMethodItem
import com.talnemex.v3.items.PaymentMethodsContent

object PaymentFlow {
    interface Presenter {
        fun onPaymentMethodSelected(method: PaymentMethodItem)
    }

    interface View {
        fun showPaymentMethods(content: PaymentMethodsContent)

        /**
         * The payment continues on the page at payment.paymentUrl.
         */
        fun showIndirectPayment(payment: IndirectPaymentItem)

        fun showPaymentError()
    }
}

package com.talnemex.v3.entities.payments.inapp

import android.content.Intent
import com.talnemex.R
import com.talnemex.app.TvApplication

/**
 * In-app payments go through the Cafe Bazaar billing service.
 */
object InAppBilling {
    private const val BILLING_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND"
    private const val BILLING_PACKAGE = "com.farsitel.bazaar"

    /**
     * True when in-app purchases are on for this build and the store's billing service is
     * installed.
     */
    val serviceAvailable: Boolean
        get() {
            val context = TvApplication.getInstance()
            return context.resources.getBoolean(R.bool.in_app_purchase) &&
                    context.packageManager.queryIntentServices(Intent(BILLING_ACTION).setPackage(BILLING_PACKAGE), 0).isNotEmpty()
        }
}

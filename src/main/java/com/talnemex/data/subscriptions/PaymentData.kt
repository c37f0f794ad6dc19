/*
 * Holds one payment's id and amount, plus an optional status, form URL and order number, with two
 * helpers that test the status string.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class PaymentData(
        val id: String,
        val amount: MoneyData,
        val status: String?,
        @SerializedName("form_url")
        val formUrl: String?,
        @SerializedName("order_number")
        val orderNumber: String?
) {

    /**
     * Both helpers compare against fixed literals, so a null or unknown status counts as neither
     * pending nor error.
     */
    fun isPending() = status == "pending"

    fun isError() = status == "error"
}

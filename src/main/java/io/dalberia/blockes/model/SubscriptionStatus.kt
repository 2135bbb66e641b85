/*
 * Nullable strings for a subscription's status, message, plan, payment method and end date; every
 * field defaults to null.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class SubscriptionStatus(
    val data: String? = null,
    val message: String? = null,
    val status: String? = null,
    val endDate: String? = null,
    val planId: String? = null,
    val paymentMethod: String? = null,
    val displayStatus: String? = null,
)

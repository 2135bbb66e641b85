/*
 * Subscription status whose data field is a Boolean defaulting to false, plus optional plan, date
 * and status strings.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class SubscriptionStatusData(
    val data: Boolean = false,
    val endDate: String? = null,
    val planId: String? = null,
    val paymentMethod: String? = null,
    val subStatus: String? = null,
    val displayStatus: String? = null
)

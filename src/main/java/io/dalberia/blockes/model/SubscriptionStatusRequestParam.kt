/*
 * Optional user uid, role and language, grouped as subscription status request parameters.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class SubscriptionStatusRequestParam(
    val userUid: String? = null,
    val role: String? = null,
    val language: String? = null,
)

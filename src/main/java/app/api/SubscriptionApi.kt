package app.api

import e1.g1.a
import e1.g1.b
import io.dalberia.blockes.model.SubscriptionStatus
import io.dalberia.blockes.model.SubscriptionStatusRequestParam

import x0.d.h

interface SubscriptionApi {
    /**
     * Endpoint path is relative to the Retrofit base URL, giving ".../api/subscriptionStatus".
     */
    @b("subscriptionStatus")
    fun getSubscriptionStatus(@a param: SubscriptionStatusRequestParam): h<SubscriptionStatus>
}

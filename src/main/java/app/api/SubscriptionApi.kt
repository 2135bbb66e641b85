/*
 * Declares one POST endpoint: Retrofit serializes the request object into the body and emits the
 * decoded SubscriptionStatus as an Observable.
 */
package app.api

import io.reactivex.Observable
import io.dalberia.blockes.model.SubscriptionStatus
import io.dalberia.blockes.model.SubscriptionStatusRequestParam
import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionApi {
    @POST("subscriptionStatus")
    fun getSubscriptionStatus(@Body param: SubscriptionStatusRequestParam): Observable<SubscriptionStatus>
}

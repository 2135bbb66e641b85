/*
 * Exposes one shared SubscriptionApi proxy created from RetrofitClient's Retrofit.
 */
package app.api

class ApiClient{
    companion object {
        val instance = ApiClient()
        val service: SubscriptionApi = RetrofitClient.retrofit.create(SubscriptionApi::class.java)
    }
}

package app.api

import e1.e1.a.k
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

import u0.k.d.q

class RetrofitClient {

    companion object {
        /**
         * BODY level logs full request and response bodies for every call.
         */
        var loggingInterceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        var httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            // Connect and read each allow one minute before failing.
            connectTimeout(1, TimeUnit.MINUTES)
            readTimeout(1, TimeUnit.MINUTES)
            addInterceptor(loggingInterceptor)

        }.build()
        val instance = RetrofitClient()

        /**
         * Base URL ends with "/" so relative endpoint paths append under "api/".
         */
        val retrofit: Retrofit =
            Retrofit.Builder().baseUrl("https://accounts.service.example/api/")
                .addCallAdapterFactory(k(null, false))
                .addConverterFactory(e1.f1.a.a(q()))
                .client(httpClient)
                .build()
    }
}

package app.api

import android.content.pm.ApplicationInfo
import com.google.gson.Gson
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

class RetrofitClient {

    companion object {
        /**
         * BODY level logs full request and response bodies for every call, in a debuggable build
         * only; a release build logs none.
         */
        var loggingInterceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(
                if (BlockerApplication.context().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE)
        var httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            // Connect and read each allow one minute before failing.
            connectTimeout(1, TimeUnit.MINUTES)
            readTimeout(1, TimeUnit.MINUTES)
            addInterceptor(loggingInterceptor)

        }.build()
        val instance = RetrofitClient()

        /**
         * Base URL (the api_base_url setting) ends with "/" so relative endpoint paths append under "api/".
         */
        val retrofit: Retrofit =
            Retrofit.Builder().baseUrl(BlockerApplication.context().getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(httpClient)
                .build()
    }
}

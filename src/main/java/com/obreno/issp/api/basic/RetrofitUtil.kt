/*
 * Hands out Retrofit builders set up with Gson conversion and one of two OkHttp client setups.
 * Both setups share the same timeouts and logging interceptor. getAuthBuilder runs AuthInterceptor
 * first. The logger therefore sees requests that already carry auth headers, and AuthInterceptor
 * checks the response after it has been logged. Callers still have to set a base URL before
 * build().
 */
package com.obreno.issp.api.basic

import com.obreno.issp.api.WayneApiConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitUtil {

    private val loggingInterceptor = LoggingInterceptor()
    private val authInterceptor = AuthInterceptor()
    private val basicHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(WayneApiConfig.timeoutConnect, TimeUnit.SECONDS)
            .readTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .writeTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .callTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)

    private val authHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(WayneApiConfig.timeoutConnect, TimeUnit.SECONDS)
            .readTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .writeTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .callTimeout(WayneApiConfig.timeoutAll, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)

    private val mGsonConverterFactory: GsonConverterFactory by lazy {
        return@lazy GsonConverterFactory.create()
    }

    fun getGsonBuilder(): Retrofit.Builder{
        return Retrofit.Builder()
                .addConverterFactory(mGsonConverterFactory)
                .client(basicHttpBuilder.build())
    }

    /**
     * Each call builds a new OkHttpClient from the shared builder. Calling this for every request
     * creates a client each time.
     */
    fun getAuthBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
                .addConverterFactory(mGsonConverterFactory)
                .client(authHttpBuilder.build())
    }

}

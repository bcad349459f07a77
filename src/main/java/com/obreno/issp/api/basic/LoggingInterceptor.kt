/*
 * OkHttp interceptor that times each call and writes one verbose log entry. The entry holds the
 * request's method, URL, headers and body, plus the response code and body. The response body is
 * read through peekBody, so the caller still receives an unread stream. Token values are masked in
 * the logged body, and the Authorization header is dropped from the logged headers.
 */
package com.obreno.issp.api.basic

import com.obreno.issp.utils.log.DFSLog
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 网络请求日志
 *
 */
class LoggingInterceptor : Interceptor {

    /** A token's value in a JSON body (access_token, refresh_token), kept out of the log. */
    private val tokenValue = Regex("(\"\\w*token\"\\s*:\\s*\")[^\"]*", RegexOption.IGNORE_CASE)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val startTime = System.currentTimeMillis()

        val response = chain.proceed(request)

        val responseBody = response.body()
        val responseBodyString: String = responseBody?.run{
            // peekBody(Long.MAX_VALUE) buffers the whole body in memory. The regex keeps group 1
            // (the key and the opening quote) and swaps the value, so "access_token":"abc" is
            // logged as "access_token":"***".
            response.peekBody(Long.MAX_VALUE).string().replace(tokenValue, "$1***")
        } ?: "null"

        DFSLog.v("=====>>>>> request done in ${System.currentTimeMillis() - startTime}ms",
                "method: ${request.method()}",
                "url: ${request.url()}",
                "code: ${response.code()}",
                "body: $responseBodyString",
                "request: $request",
                // the bearer token is kept out of the log
                "request_headers: ${request.headers().newBuilder().removeAll("Authorization").build()}",
                "request_body: ${request.body()}",
                "request_cacheControl: ${request.cacheControl()}",
                "request_url: ${request.url()}",
                "request_header_DeviceSN: ${request.header("DeviceSN")}",
                "request_header_Content: ${request.header("Content-Type")}",
                "request_header_Accept: ${request.header("Accept")}")

        return response
    }
}

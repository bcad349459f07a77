/*
 * OkHttp interceptor that adds JSON headers and the device serial to every request. It also adds
 * the bearer token and business id from GlobalData when they are not blank. After the call it
 * checks for an expired login. On a 401 whose status message is "Unauthorized", it shows a toast
 * and opens LoginActivity with auto-login off, but still returns the response to the caller.
 */
package com.obreno.issp.api.basic

import androidx.core.os.bundleOf
import com.obreno.issp.DFSApplication
import com.obreno.issp.R
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.LoginActivity
import okhttp3.Interceptor
import okhttp3.Response

/**
 * add requests header
 * user auth & bu auth
 *
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept","application/json")
                .addHeader("DeviceSN", GlobalData.serialNumber.get())
        if(GlobalData.accessToken.get().isNotBlank()) {
            // header() replaces any earlier value, so at most one Authorization header is sent. A
            // blank token sends none.
            request.header("Authorization", "Bearer ${GlobalData.accessToken.get()}")
        }

        if(GlobalData.businessId.get().isNotBlank()) {
            request.header("CurrentBuId",GlobalData.businessId.get())
        }

        val response = chain.proceed(request.build())

        if(response.code() == 401 && response.message().equals("Unauthorized",ignoreCase = true)) {
            DFSToastUtil.fail(R.string.login_expire_msg)
            LoginActivity.start(DFSApplication.instance.applicationContext,
                    bundleOf(LoginActivity.autoLogin to false, LoginActivity.loginMessage to StringUtil.get(R.string.login_expire_msg))
                    )
        }

        return response
    }

}

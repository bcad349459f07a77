package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultLogin
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 登录接口，获取访问令牌
 */
interface ServiceLogin {

    /**
     * OAuth password grant: the form carries the account and its password.
     */
    @FormUrlEncoded
    @Headers("requestName: login")
    @POST(WayneApiConfig.PATH_BASE_TOKEN)
    fun login(
        @Field("username") accountName: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password"
    ): Call<ResultLogin>
}

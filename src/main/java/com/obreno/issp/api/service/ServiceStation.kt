/*
 * Declares Retrofit POST calls to a station's fuel-controller services. Two of them name the
 * FdcServerHostApp method in the query string of a relative URL, and one posts a fixed JSON body
 * to the service-discovery path. Results come back as a typed list or array, or as a raw
 * ResponseBody that the caller parses.
 */
package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultAccumulationInfo
import com.obreno.issp.api.dto.ResultApiInfo
import com.obreno.issp.api.entity.DefaultParams
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Station相关接口
 */
interface ServiceStation {


    /**
     * 获取油品交易累计信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("u/?mn=GetFuelSaleTrxDetailsAsync&pn=fdcServerApp&en=Applications.FDC.FdcServerHostApp")
    fun accumulationInfo(@Body params: DefaultParams): Call<List<ResultAccumulationInfo>>

    /**
     * 获取API信息
     */
    @Headers("Content-Type: application/json")
    @POST(WayneApiConfig.URL_SERVICE_DISCOVER)
    fun getApiInfo(@Body params: RequestBody = RequestBody.create(MediaType.parse("application/json"), "[\"webApi\", [\"IfsfFdcServer\"]]")): Call<Array<ResultApiInfo>>

    @POST
    fun postBody(@Url url: String, @Body params: RequestBody): Call<ResponseBody>

    /**
     * 获取油枪布局信息
     */
    @POST("u/?mn=GetPumpsLayout&pn=fdcServerApp&en=Applications.FDC.FdcServerHostApp")
    fun getNozzleInfo(@Body params: DefaultParams = DefaultParams(emptyList())): Call<ResponseBody>


}

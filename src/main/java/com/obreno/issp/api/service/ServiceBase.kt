/*
 * Declares Retrofit GET calls for barcode, POS ticket and device-session lookups, with paths taken
 * from WayneApiConfig constants; each returns a Call that the caller must execute or enqueue.
 */
package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultBarcode
import com.obreno.issp.api.dto.ResultDeviceSessionInfo
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * barcodeInfo puts the Int barcode into the {id} path segment; posTicketInfo alone sends no
 * requestName header and returns a raw ResponseBody for the caller to parse.
 */
interface ServiceBase {

    /**
     * 获取条形码信息
     */
    @Headers("requestName: barcodeInfo")
    @GET(WayneApiConfig.PATH_BARCODE)
    fun barcodeInfo(@Path("id") barcode: Int): Call<ResultBarcode>

    /**
     * 查询POS小票信息
     */
    @GET(WayneApiConfig.POS_TICKET_INFO)
    fun posTicketInfo(@Path("trxId") trxId: String): Call<ResponseBody>

    /**
     * 查询设备信息
     */
    @Headers("requestName: sessionInfo")
    @GET(WayneApiConfig.PATH_BASE_DEVICE_SESSION)
    fun sessionInfo(@Query("deviceSN") deviceNo: String): Call<ResultDeviceSessionInfo>

}

package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultVersionInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * 从assets读取相关静态数据
 */
interface ServiceAssets {


    /**
     * 远程APP版本号
     */
    @Headers("requestName: remoteVersion", "Accept: application/json")
    @GET(WayneApiConfig.PATH_VERSION_FILE)
    fun remoteVersion(): Call<ResultVersionInfo>

}

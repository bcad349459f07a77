package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultConfig
import com.obreno.issp.api.dto.ResultFile
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * 从CMS读取相关配置信息
 */
interface ServiceConfig {

    /**
     * 获取配置信息
     */
    @Headers("requestName: config")
    @GET(WayneApiConfig.PATH_CONFIG_DESC)
    fun config(@Query("configOwnerIds") buId: String, @Query("configName") type: String): Call<Array<ResultConfig>>

    /**
     * 获取文件信息
     * @param id 文件Id
     */
    @Headers("requestName: file")
    @GET(WayneApiConfig.PATH_CONFIG_FILE)
    fun file(@Query("configFileIds") id: String): Call<Array<ResultFile>>

}

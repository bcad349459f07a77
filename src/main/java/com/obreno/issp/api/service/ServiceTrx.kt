/*
 * Declares Retrofit calls for the transaction flow: reporting a transaction, creating an order,
 * paying by id and fetching payment parameters.
 */
package com.obreno.issp.api.service

import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultObj
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.api.dto.ResultPaymentParam
import com.zalvador.www.waynelib.webservice.entity.ClientPosTrx
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import com.zalvador.www.waynelib.webservice.entity.PosTrxMop
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 与交易相关接口
 */
interface ServiceTrx {

    /**
     * report and generateOrder both POST to PATH_TRX_TRANS; report takes any body and expects Any,
     * so the converter alone decides both shapes.
     */
    @Headers("requestName: report")
    @POST(WayneApiConfig.PATH_TRX_TRANS) // 上报交易
    fun report(@Body trx: Any): Call<Any>

    @Headers("requestName: generateOrder")
    @POST(WayneApiConfig.PATH_TRX_TRANS) // 生成订单
    fun generateOrder(@Body clientPosTrx: ClientPosTrx): Call<PosTrx>

    /**
     * The id fills the {id} segment of PATH_PAY_BY_ID.
     */
    @Headers("requestName: pay")
    @POST(WayneApiConfig.PATH_PAY_BY_ID) // 支付
    fun pay(@Path("id") id: String, @Body posTrxMop: PosTrxMop): Call<ResultPayment>

    @Headers("requestName: paymentParam")
    @GET(WayneApiConfig.PATH_TRX_PAY_PARAM)
    fun paymentParam(): Call<ResultObj<List<ResultPaymentParam>>>

}

/*
 * SystemApi turns the back office's Retrofit calls into suspend functions: each one enqueues a
 * call and resumes its coroutine with a DFSResult holding either the response data or a failure
 * message. Several calls share state through GlobalData. loginOnly stores the account, the token
 * and the business id, and config later sends that business id. paymentParam stores the payment id
 * that pay reads to choose the payment method. The normal order is login, then paymentParam, then
 * generateOrder, whose PosTrx is passed to pay. regenerateAllService rebuilds every service object
 * from RetrofitUtil and WayneApiConfig, and calls made after it use the new objects.
 */
package com.obreno.issp.api

import android.util.Base64
import com.obreno.issp.BuildConfig
import com.obreno.issp.DFSApplication
import com.obreno.issp.R
import com.obreno.issp.api.basic.RetrofitUtil
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.api.dto.ResultBarcode
import com.obreno.issp.api.dto.ResultConfig
import com.obreno.issp.api.dto.ResultDeviceSessionInfo
import com.obreno.issp.api.dto.ResultFile
import com.obreno.issp.api.dto.ResultLogin
import com.obreno.issp.api.dto.ResultObj
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.api.dto.ResultPaymentParam
import com.obreno.issp.api.dto.ResultPosTicketInfo
import com.obreno.issp.api.dto.ResultVersionInfo
import com.obreno.issp.api.service.ServiceAssets
import com.obreno.issp.api.service.ServiceBase
import com.obreno.issp.api.service.ServiceConfig
import com.obreno.issp.api.service.ServiceLogin
import com.obreno.issp.api.service.ServiceTrx
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.AppUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.ValidateUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.thread.ThreadUtil
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.webservice.entity.ClientPosTrx
import com.zalvador.www.waynelib.webservice.entity.ClientRingUpPosItem
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import com.zalvador.www.waynelib.webservice.entity.PosTrxMop
import com.zalvador.www.waynelib.webservice.entity.PosTrxType
import java.io.File
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 系统级网络接口
 */
object SystemApi {

    /**
     * 登录工作台
     * @param accountName 用户名
     * @param password 密码
     * @return DFSResult 登录失败时为登录结果，否则为登录通知结果
     */
    suspend fun login(accountName: String, password: String): DFSResult<*> {
        // loginOnly stores the credentials, token and station in GlobalData before this returns;
        // when it fails, its typed result is returned as is, which is why the function returns
        // DFSResult<*>.
        val loginResult = loginOnly(accountName, password)
        if (!loginResult.success) {
            return loginResult
        }
        // After a successful login the caller gets the LogOn report's result, whose data is true,
        // not the ResultLogin. If the report fails, the values stored by loginOnly stay in
        // GlobalData.
        return notifyTrx(PosTrxType.LogOn)
    }

    /**
     * 获取条码名称
     * @param id 条码 id
     * @return DFSResult<ResultBarcode>
     */
    suspend fun barcodeName(id: Int) = suspendCoroutine<DFSResult<ResultBarcode>> { cont ->
        serviceBase.barcodeInfo(id).enqueue(object : Callback<ResultBarcode> {
            override fun onFailure(call: Call<ResultBarcode>, t: Throwable) {
                // onFailure covers transport errors; t.message.toString() gives the text "null"
                // when the throwable has no message.
                DFSLog.e("SystemApi.barcodeName.onFailure", t)
                cont.resume(DFSResult.fail(t.message.toString()))
            }

            override fun onResponse(call: Call<ResultBarcode>, response: Response<ResultBarcode>) {
                val code = response.code()
                val body = response.body()
                // Any status other than 200, or a 200 with an empty body, becomes the same generic
                // req_fail failure, so the caller cannot tell them apart.
                if (code == 200 && body != null) {
                    cont.resume(DFSResult.success(body))
                } else {
                    cont.resume(DFSResult.fail(R.string.req_fail))
                }
            }
        })
    }

    /**
     * 获取移动支付参数
     * @return DFSResult<ResultPaymentParam>
     */
    suspend fun paymentParam() = suspendCoroutine<DFSResult<ResultPaymentParam>> { cont ->
        serviceTrx.paymentParam().enqueue(object : Callback<ResultObj<List<ResultPaymentParam>>> {
            override fun onFailure(call: Call<ResultObj<List<ResultPaymentParam>>>, t: Throwable) {
                DFSLog.e("SystemApi.paymentParam.onFailure", t)
                // A transport failure and a bad response both give fail_get_pay_param, and
                // GlobalData is left unchanged in both cases.
                cont.resume(DFSResult.fail(R.string.fail_get_pay_param))
            }

            override fun onResponse(call: Call<ResultObj<List<ResultPaymentParam>>>, response: Response<ResultObj<List<ResultPaymentParam>>>) {
                val code = response.code()
                val body = response.body()
                // 此处的 code = 200 及 data 非空是请求成功的判定条件
                if (code == 200 && body?.Data != null && body.Data.isNotEmpty()) {
                    // 目前只需要移动支付的参数
                    // Only the entry with paymentId 13 is used; if none is present the fallback
                    // has id 0, which later makes pay choose the method from the payment code.
                    val mobilePayment =
                        body.Data.firstOrNull { it.PaymentId == 13 }
                            ?: ResultPaymentParam(0, "移动支付")
                    // 设置全局值，比较重要
                    GlobalData.paymentId.set(mobilePayment.PaymentId)
                    GlobalData.paymentName.set(mobilePayment.DispalyName)
                    // The call succeeds even when no entry has id 13: the fallback id 0 is stored
                    // and returned, and pay then picks 2 or 3 from the code itself.
                    cont.resume(DFSResult.success(mobilePayment))
                } else {
                    cont.resume(DFSResult.fail(R.string.fail_get_pay_param))
                }
            }
        })
    }

    /**
     * 通知后台生成订单
     * @param dc 加油信息
     * @return DFSResult<PosTrx>
     */
    suspend fun generateOrder(dc: DeviceClass, posItemUniqueId: String) =
        suspendCoroutine<DFSResult<PosTrx>> { cont ->
            val pos = ClientPosTrx(PosTrxType.Sale)
            // The order is a Sale with exactly one ring-up item, filled from the fuelling record
            // dc: pump, nozzle, price, volume, FDC sequence number, totalizers and end time.
            val item = ClientRingUpPosItem()
            item.posItemUniqueId = posItemUniqueId
            item.fuelItemSoldOnPumpId = dc.pumpNo
            item.fuelItemSoldOnPumpNozzleId = dc.nozzleNo
            item.fuelItemClientSidePrice = dc.unitPrice
            item.qty = dc.volume
            item.fuelItemFdcTransactionSeqNo = dc.transactionSeqNo
            item.fuelItemPumpTotalizerMoney = dc.amountTotalizer
            item.fuelItemPumpTotalizerVolume = dc.volumeTotalizer
            item.fuelItemTransactionEndTime = dc.saleEndTime
            // releaseTokenAttribute is converted to Int here, because the item field holds an Int.
            item.fuelItemFdcReleaseTokenAttribute = dc.releaseTokenAttribute.toInt()
            // When AppUtil.isDebug() is true, the gross amount sent is a fixed 0.01 instead of
            // dc.amount. pay checks BuildConfig.DEBUG instead, so the two switches are separate.
            item.fuelItemOriginalGrossAmount=if(AppUtil.isDebug())BigDecimal("0.01") else dc.amount
            pos.addClientRingUpPosItem(item)
            DFSLog.d("generateOrder.params", pos)
            // The PosTrx in a successful result carries the id and netAmount that pay uses to
            // settle this order.
            serviceTrx.generateOrder(pos).enqueue(object : Callback<PosTrx> {
                override fun onFailure(call: Call<PosTrx>, t: Throwable) {
                    DFSLog.e("SystemApi.generateOrder.onFailure", t)
                    cont.resume(DFSResult.fail(t.message.toString()))
                }

                override fun onResponse(call: Call<PosTrx>, response: Response<PosTrx>) {
                    val code = response.code()
                    val body = response.body()
                    if (code == 200 && body != null) {
                        cont.resume(DFSResult.success(body))
                    } else {
                        cont.resume(DFSResult.fail(R.string.fail_request))
                    }
                }
            })
        }

    /**
     * pay settles the order posTrx with one payment entry whose authCode is the scanned code; the
     * entry is posted against posTrx.id.
     */
    suspend fun pay(posTrx: PosTrx, code: String) =
        suspendCoroutine<DFSResult<ResultPayment>> { cont ->
            val posTrxMop = PosTrxMop()
            // No change is given back: payBack is always 0.
            posTrxMop.payBack = 0F
            posTrxMop.authCode = code
            val paymentId = GlobalData.paymentId.get()
            // The method comes from the stored payment id when one was set. For example, 13 from
            // paymentParam is used as is, while the fallback 0 falls through to the code check
            // below.
            posTrxMop.posMopPaymentId = if (paymentId > 0) paymentId else {
                // With a stored id of 0, a code that ValidateUtil accepts as an Alipay code gives
                // 2, and any other code gives 3.
                if (ValidateUtil.isAliPaymentCode(code)) 2 else 3 // 2:支付宝，3:其它付款码
            }
            // Debug builds pay a fixed 0.01. Otherwise netAmount is converted to Float, which can
            // round amounts with many digits.
            posTrxMop.paid = if (BuildConfig.DEBUG) 0.01f else posTrx.netAmount.toFloat()
            serviceTrx.pay(posTrx.id, posTrxMop).enqueue(object : Callback<ResultPayment> {
                override fun onFailure(call: Call<ResultPayment>, t: Throwable) {
                    DFSLog.e("SystemApi.pay.onFailure", t)
                    // Transport failures resume with an empty message, so callers show their own
                    // text in this case.
                    cont.resume(DFSResult.fail(""))
                }

                override fun onResponse(
                    call: Call<ResultPayment>, response: Response<ResultPayment>
                ) {
                    val body = response.body()
                    val resultCode = response.code()
                    // Only a 200 with a body counts as paid; the other statuses are mapped to
                    // messages in the when below.
                    if (resultCode == 200 && body != null) {
                        cont.resume(DFSResult.success(body))
                    } else when (resultCode) {
                        // Status 412 means the order id is unknown, 409 means the order was
                        // already paid, and 406 means the coupon check failed; any other status
                        // falls back to fail_pay.
                        412 -> cont.resume(DFSResult.fail("订单交易 ID 不存在"))
                        409 -> cont.resume(DFSResult.fail("此订单已支付，请勿重复支付"))
                        406 -> cont.resume(DFSResult.fail("优惠券核销不通过"))
                        else -> cont.resume(DFSResult.fail(R.string.fail_pay))
                    }
                }
            })
        }

    /**
     * 获取设备会话信息
     * @return DFSResult<ResultDeviceSessionInfo>
     */
    suspend fun sessionInfo(): DFSResult<ResultDeviceSessionInfo> =
        suspendCoroutine { cont ->
            serviceBase.sessionInfo(GlobalData.serialNumber.get())
                .enqueue(object : Callback<ResultDeviceSessionInfo> {
                    // The request identifies the device by the serial number in GlobalData.
                    override fun onFailure(call: Call<ResultDeviceSessionInfo>, t: Throwable) {
                        DFSLog.e("SystemApi.sessionInfo.onFailure", t)
                        cont.resume(DFSResult.fail(R.string.return_data_error))
                    }

                    override fun onResponse(
                        call: Call<ResultDeviceSessionInfo>,
                        response: Response<ResultDeviceSessionInfo>
                    ) {
                        val code = response.code()
                        val body = response.body()
                        // A 200 with a body is the only success; every other case reports
                        // return_data_error.
                        if (code == 200 && body != null) {
                            cont.resume(DFSResult.success(body))
                        } else {
                            cont.resume(DFSResult.fail(R.string.return_data_error))
                        }
                    }
                })
        }

    /**
     * 获取 LOGO
     * @return DFSResult<String> 文件名
     */
    suspend fun stationLogo(): DFSResult<String> {
        // 获取商户名称
        val logoConfig = config(WayneApiConfig.CONFIG_LOGO)
        // The merchant name is stored before success is checked, so a failed lookup stores an
        // empty string.
        GlobalData.belongName.set(logoConfig.data?.description ?: "")

        // 获取 LOGO
        if (!logoConfig.success) {
            // config fails for a transport error, a non-200 status, an empty array, or a first
            // entry with no file descriptions.
            return DFSResult.fail(R.string.req_fail)
        }
        // config only succeeds when the first result has at least one file description, so index 0
        // exists when logoConfig.success is true; an empty id is still rejected.
        val logoId = logoConfig.data?.configFileDescriptions?.get(0)?.id
        if (logoId.isNullOrEmpty()) {
            return DFSResult.fail(R.string.req_fail)
        }
        // file downloads the logo, writes it into the app's files directory, and returns only the
        // file name.
        val logo = file(logoId)
        // The result's data is that file name, which is relative to filesDir.
        return if (logo.success && logo.data != null) DFSResult.success(logo.data)
        else DFSResult.fail(R.string.req_fail)
    }

    /**
     * 获取远程升级文件信息
     * @return DFSResult<ResultVersionInfo>
     */
    suspend fun remoteVersion(): DFSResult<ResultVersionInfo> = suspendCoroutine { cont ->
        serviceAssets.remoteVersion().enqueue(object : Callback<ResultVersionInfo> {
            override fun onFailure(call: Call<ResultVersionInfo>, t: Throwable) {
                DFSLog.e("SystemApi.remoteVersion.onFailure", t)
                cont.resume(DFSResult.fail(R.string.fail_request))
            }

            override fun onResponse(
                call: Call<ResultVersionInfo>, response: Response<ResultVersionInfo>
            ) {
                // Any non-200 status, or a missing body, gives fail_request.
                if (response.code() == 200 && response.body() != null) {
                    cont.resume(DFSResult.success(response.body()!!))
                } else {
                    cont.resume(DFSResult.fail(R.string.fail_request))
                }
            }

        })
    }

    /**
     * 登录并保存账号、令牌及站点信息
     * @param accountName 用户名
     * @param password 密码
     * @return DFSResult<ResultLogin>
     */
    private suspend fun loginOnly(accountName: String, password: String) =
        suspendCoroutine<DFSResult<ResultLogin>> { cont ->
            serviceLogin.login(accountName, password)
                .enqueue(object : Callback<ResultLogin> {
                    override fun onFailure(call: Call<ResultLogin>, t: Throwable) {
                        DFSLog.e("SystemApi.loginOnly.onFailure", t)
                        cont.resume(DFSResult.fail(t.message.toString()))
                    }

                    override fun onResponse(
                        call: Call<ResultLogin>,
                        response: Response<ResultLogin>
                    ) {
                        // Any status other than 200 is reported as a wrong account name or
                        // password, whatever the server's reason was.
                        val code = response.code()
                        if (code != 200) {
                            cont.resume(DFSResult.fail(R.string.account_name_password_error))
                            return
                        }
                        val body = response.body()
                        if (body != null) {
                            // The account, password and token are stored before the business units
                            // are checked, so a later return_data_error still leaves them in
                            // GlobalData.
                            GlobalData.accountName.set(accountName)
                            GlobalData.password.set(password)
                            GlobalData.accessToken.set(body.access_token)
                            // expires_in is in seconds. For example, 3600 gives now + 3,600,000
                            // ms, and multiplying by 1000L keeps the product a Long.
                            GlobalData.accessTokenExpire.set(System.currentTimeMillis() + (body.expires_in * 1000L))
                            if (body.BusinessUnits.isNotBlank()) {
                                // BusinessUnits is a JSON array held in a string. Only its first
                                // element is used as the station, and both its Id and its Name
                                // must be non-null.
                                val array = JSONArray(body.BusinessUnits)
                                if (array.length() > 0) {
                                    val station = array.getJSONObject(0)
                                    if (!station.isNull("Id") && !station.isNull("Name")) {
                                        GlobalData.businessId.set(station.optString("Id"))
                                        GlobalData.businessName.set(station.optString("Name"))
                                        cont.resume(DFSResult.success(body))
                                        return
                                    }
                                }
                            }
                        }
                        // This covers a null body, blank BusinessUnits, an empty array, and a
                        // first unit missing Id or Name.
                        cont.resume(DFSResult.fail(R.string.return_data_error))
                    }

                })
        }

    /**
     * notifyTrx reports a bare transaction of the given type, with no items; the response body is
     * not read.
     */
    private suspend fun notifyTrx(type: Int) = suspendCoroutine<DFSResult<Boolean>> { cont ->
        val pos = ClientPosTrx(type)
        serviceTrx.report(pos)
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    DFSLog.e("SystemApi.notifyTrx.onFailure", t)
                    cont.resume(DFSResult.fail(t.message.toString()))
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val res = if (response.code() == 200) {
                        DFSResult.success(true)
                    } else {
                        // The failure text is the error body if there is one, otherwise the HTTP
                        // reason phrase. It is placed into the login_fail string because login is
                        // what calls this.
                        val errorMsg = response.errorBody()?.string() ?: response.message()
                        DFSResult.fail(StringUtil.get(R.string.login_fail, errorMsg))
                    }
                    cont.resume(res)
                }
            })
    }

    /**
     * The query is scoped by GlobalData.businessId, so it needs a successful login first;
     * otherwise it sends whatever id is stored.
     */
    private suspend fun config(type: String) = suspendCoroutine<DFSResult<ResultConfig>> { cont ->
        serviceConfig.config(GlobalData.businessId.get(), type)
            .enqueue(object : Callback<Array<ResultConfig>> {
                override fun onFailure(call: Call<Array<ResultConfig>>, t: Throwable) {
                    DFSLog.e("SystemApi.config.onFailure", t)
                    cont.resume(DFSResult.fail(R.string.req_fail))
                }

                override fun onResponse(
                    call: Call<Array<ResultConfig>>, response: Response<Array<ResultConfig>>
                ) {
                    val code = response.code()
                    val body = response.body()
                    // Only the first entry of the array is returned, and it must list at least one
                    // file description; stationLogo depends on that when it reads index 0.
                    if (code == 200 && !body.isNullOrEmpty() && body[0].configFileDescriptions.isNotEmpty()) {
                        cont.resume(DFSResult.success(body[0]))
                    } else {
                        cont.resume(DFSResult.fail(R.string.return_data_error))
                    }
                }
            })
    }

    /**
     * file fetches a file record by id; its base64 value is decoded and saved under the record's
     * name in filesDir.
     */
    private suspend fun file(id: String) = suspendCoroutine<DFSResult<String>> { cont ->
        serviceConfig.file(id)
            .enqueue(object : Callback<Array<ResultFile>> {
                override fun onFailure(call: Call<Array<ResultFile>>, t: Throwable) {
                    DFSLog.e("SystemApi.serviceConfig.file", t)
                    cont.resume(DFSResult.fail(R.string.req_fail))
                }

                override fun onResponse(
                    call: Call<Array<ResultFile>>, response: Response<Array<ResultFile>>
                ) {
                    val code = response.code()
                    val body = response.body()
                    // The first record must have a non-blank value, because that value is the
                    // file's base64 content.
                    if (code == 200 && !body.isNullOrEmpty() && body[0].value.isNotBlank()) {
                        // The disk write runs on ThreadUtil.io, and the continuation is resumed
                        // from there in both the success and the error branch.
                        ThreadUtil.io {
                            try {
                                val dir = DFSApplication.instance.applicationContext.filesDir
                                val file = File(dir, body[0].name)
                                // The canonical path must lie under filesDir, so a name such as
                                // "../x" fails require. The IllegalArgumentException it throws is
                                // caught below and reported as fail_save_file.
                                require(
                                    file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
                                ) { "file name outside files directory: ${body[0].name}" }
                                // A file already saved under the same name is deleted and then
                                // created again before the bytes are written.
                                if (file.isFile) {
                                    file.delete()
                                }
                                file.createNewFile()
                                // A value that is not valid base64 makes decode throw, and the
                                // catch turns that into fail_save_file.
                                val buffer = Base64.decode(body[0].value, Base64.DEFAULT)
                                file.writeBytes(buffer)
                                cont.resume(DFSResult.success(body[0].name))
                            } catch (e: Exception) {
                                DFSLog.e("SystemApi.file.save", e)
                                cont.resume(DFSResult.fail(R.string.fail_save_file))
                            }
                        }
                    } else {
                        cont.resume(DFSResult.fail(R.string.return_data_error))
                    }
                }
            })
    }

    /**
     * 更新公共网络配置，服务重新生成。
     */
    fun regenerateAllService() {
        // Each service is rebuilt from the RetrofitUtil builders and the WayneApiConfig hosts as
        // they are now. Calls already enqueued keep running on the old objects.
        serviceLogin = makeLoginService()
        serviceBase = makeBaseService()
        serviceTrx = makeTrxService()
        serviceAssets = makeAssetsService()
        serviceConfig = makeConfigService()
    }

    /**
     * 获取 POS 小票上的信息，目前只获取加油员信息。
     */
    suspend fun getPosTicketInfo(trxId: String) =
        suspendCoroutine<DFSResult<ResultPosTicketInfo>> { cont ->
            val msg = "获取POS订单小票信息失败"
            // The ticket comes back as raw text in a ResponseBody, not as parsed JSON, and the
            // attendant is cut out of it by searching for markers.
            serviceBase.posTicketInfo(trxId).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    DFSLog.e(msg, t)
                    cont.resume(DFSResult.fail("$msg: ${t.message}"))
                }

                override fun onResponse(
                    call: Call<ResponseBody>, response: Response<ResponseBody>
                ) {
                    val code = response.code()
                    // string() reads the whole body into memory.
                    val body = response.body()?.string()
                    if (code != 200 || body == null) {
                        cont.resume(DFSResult.fail(msg))
                    } else {
                        // 目前只需要加油员字段
                        val beginStr = "加油员："
                        // The attendant is the text after "加油员：", up to the next "<", trimmed. For
                        // example, "加油员： A01 </td>" gives "A01".
                        val beginIndex = body.indexOf(beginStr)
                        var attendant = ""
                        // If the marker is missing, the attendant stays empty and the call still
                        // succeeds.
                        if (beginIndex > -1) {
                            val endIndex = body.indexOf("<", beginIndex)
                            attendant =
                                body.slice((beginIndex + beginStr.length) until endIndex).trim()
                        }
                        cont.resume(DFSResult.success(ResultPosTicketInfo(attendant)))
                    }
                }
            })
        }

    // 登录服务，使用普通的 Gson 转换器
    private fun makeLoginService() = RetrofitUtil.getGsonBuilder().baseUrl(WayneApiConfig.HOST_BASE)
        .build().create(ServiceLogin::class.java)

    /**
     * The base, transaction, config and assets services all use the auth builder; they differ only
     * in host and interface, while login uses the plain Gson builder.
     */
    private fun makeBaseService() = RetrofitUtil.getAuthBuilder().baseUrl(WayneApiConfig.HOST_BASE)
        .build().create(ServiceBase::class.java)

    private fun makeTrxService() = RetrofitUtil.getAuthBuilder().baseUrl(WayneApiConfig.HOST_TRX)
        .build().create(ServiceTrx::class.java)

    private fun makeConfigService() = RetrofitUtil.getAuthBuilder().baseUrl(WayneApiConfig.HOST_CONFIG)
        .build().create(ServiceConfig::class.java)

    private fun makeAssetsService() = RetrofitUtil.getAuthBuilder().baseUrl(WayneApiConfig.HOST_ASSETS)
        .build().create(ServiceAssets::class.java)

    // 登录服务，使用普通的 Gson 转换器
    private var serviceLogin: ServiceLogin = makeLoginService()

    // 基础系统级网络服务，带 Authorization 拦截器。
    private var serviceBase: ServiceBase = makeBaseService()

    // 交易服务，带 Authorization 拦截器。
    private var serviceTrx: ServiceTrx = makeTrxService()

    // 配置信息服务
    private var serviceConfig: ServiceConfig = makeConfigService()

    // 资源服务
    private var serviceAssets: ServiceAssets = makeAssetsService()

}

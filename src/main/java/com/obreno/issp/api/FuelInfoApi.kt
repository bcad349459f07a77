/*
 * Fetches pump and nozzle layout and totalizer (accumulation) data from a fuel controller over
 * Retrofit, turning each callback-based call into a suspend function that resumes with a
 * DFSResult. There are two routes. The discovery route calls getApiInfo to look up an endpoint's
 * Path by name and then posts to that path. The FCC2 route calls fixed ServiceStation methods
 * directly. Both nozzle routes add a product name and id to each nozzle by looking up its barcode
 * through SystemApi.barcodeName, with results cached per call. All calls share one serviceStation,
 * built from the stored IP and port, which generateService replaces when those settings change.
 */
package com.obreno.issp.api

import com.obreno.issp.R
import com.obreno.issp.api.basic.RetrofitUtil
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.api.dto.ResultAccumulationInfo
import com.obreno.issp.api.dto.ResultApiInfo
import com.obreno.issp.api.dto.ResultBarcode
import com.obreno.issp.api.dto.ResultPumpInfo
import com.obreno.issp.api.dto.ResultPumpInfoFCC2
import com.obreno.issp.api.entity.DefaultParams
import com.obreno.issp.api.entity.NozzleInfo
import com.obreno.issp.api.entity.ParametersBean
import com.obreno.issp.api.service.ServiceStation
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FuelInfoApi {
    /**
     * Built once, when the object is first used, from the address saved at that moment. Only
     * generateService replaces it, and every request in this object goes through it.
     */
    private var serviceStation: ServiceStation = serviceMaker()
    /**
     * Generic types are erased at runtime, so the TypeToken keeps the full List<ResultApiInfo>
     * type that Gson needs. It is created once and reused by every getApiInfo response.
     */
    private val apiInfoListType: Type = object : TypeToken<List<ResultApiInfo>>() {}.type

    /**
     * Runs three steps in order: discover the pumps-layout endpoint, fetch the pump array from its
     * Path, then flatten every pump's nozzles into NozzleInfo in pump order. A failure in either
     * of the first two steps resumes with that step's message. The work runs on Dispatchers.IO
     * because it chains several suspend calls.
     */
    suspend fun requestPumpInfo() = suspendCoroutine<DFSResult<List<NozzleInfo>>> { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            val resultApi = getApiInfo(WayneApiConfig.Api_GetPumpsLayout)
            if (!resultApi.success || resultApi.data == null) {
                continuation.resume(DFSResult.fail(resultApi.message))
                return@launch
            }
            // The null check above lets resultApi.data be used as non-null here. Path is the
            // endpoint address the discovery service returned.
            val resultPumpList = requestPumpList(resultApi.data.Path)
            if (!resultPumpList.success || resultPumpList.data == null) {
                continuation.resume(DFSResult.fail(resultPumpList.message))
                return@launch
            }
            val pumps = resultPumpList.data
            // An empty pump array is still a success. Callers get an empty list, not an error.
            if (pumps.isEmpty()) {
                continuation.resume(DFSResult.success(emptyList()))
                return@launch
            }

            val nozzles = arrayListOf<NozzleInfo>()
            // caches barcode lookups so each product barcode is requested only once
            val barcodeHashMap = hashMapOf<Int, ResultBarcode>()
            // Example: three nozzles with barcodes 101, 101 and 202 cause only two barcodeName
            // requests. A failed lookup is not stored, so the next nozzle with that barcode tries
            // again. A nozzle whose lookup fails gets "" as its name and id.
            pumps.forEach { pump ->
                pump.Nozzles.forEach { nozzle ->
                    val barcodeData =
                        if (barcodeHashMap.containsKey(nozzle.ProductBarcode)) {
                            barcodeHashMap[nozzle.ProductBarcode]
                        } else {
                            val resultBarcodeInfo = SystemApi.barcodeName(nozzle.ProductBarcode)
                            if (!resultBarcodeInfo.success || resultBarcodeInfo.data == null) null
                            else {
                                barcodeHashMap[nozzle.ProductBarcode] = resultBarcodeInfo.data
                                resultBarcodeInfo.data
                            }
                        }
                    nozzles.add(
                        NozzleInfo(
                            pump.PumpId,
                            nozzle.LogicalId,
                            nozzle.SiteLevelNozzleId,
                            nozzle.ProductBarcode,
                            barcodeData?.ItemName ?: "",
                            barcodeData?.Id ?: ""
                        )
                    )
                }
            }
            // Resumes only after every nozzle of every pump has been processed, because the
            // barcode lookups run one after another.
            continuation.resume(DFSResult.success(nozzles))
        }
    }

    /**
     * Looks up the accumulation endpoint through discovery and posts the device's release token to
     * it. The first entry of the returned array is the result.
     */
    suspend fun accumulationInfo(
        dc: DeviceClass
    ) = suspendCoroutine<DFSResult<ResultAccumulationInfo>> { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            val resultApi = getApiInfo(WayneApiConfig.Api_AccumulationInfo)
            if (!resultApi.success || resultApi.data == null) {
                continuation.resume(DFSResult.fail(resultApi.message))
                return@launch
            }
            // The body is a Parameters array holding a single entry named releasetoken. Its Value
            // is dc.releaseTokenElement, placed into the JSON text by string templating.
            val params = RequestBody.create(
                MediaType.parse("application/json"),
                "{\"Parameters\":[{\"Name\":\"releasetoken\",\"Value\":\"${dc.releaseTokenElement}\"}]}"
            )
            // enqueue returns at once. The continuation is resumed later from Retrofit's callback,
            // so this coroutine ends before the response arrives.
            serviceStation.postBody(resultApi.data.Path, params)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        val code = response.code()
                        val body = response.body()
                        // ResponseBody.string() reads and consumes the stream, so the body is read
                        // exactly once and the text is kept in a variable.
                        val stringBody = body?.string()
                        // A non-200 code or a missing body gives a generic resource error rather
                        // than the server's message.
                        if (code != 200 || stringBody == null) {
                            continuation.resume(DFSResult.fail(R.string.return_data_error))
                            return
                        }
                        val result = Gson().fromJson<Array<ResultAccumulationInfo>?>(
                            stringBody,
                            object : TypeToken<Array<ResultAccumulationInfo>>() {}.type
                        )
                        // Only the first element of the returned array is used; an empty array or
                        // body is a failure.
                        continuation.resume(result?.firstOrNull()?.let { DFSResult.success(it) } ?: DFSResult.fail(R.string.return_data_error))
                    }

                    // A null exception message becomes the text "null", because toString is called
                    // on a nullable String.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        DFSLog.e(t)
                        continuation.resume(DFSResult.fail(t.message.toString()))
                    }
                })
        }
    }

    /**
     * Posts an empty Parameters list to the given Path and parses the reply as a pump array. It is
     * used by requestPumpInfo, which passes the Path that discovery found.
     */
    suspend fun requestPumpList(url: String) =
        suspendCoroutine<DFSResult<Array<ResultPumpInfo>>> { continuation ->
            val params = RequestBody.create(MediaType.parse("application/json"), "{\"Parameters\":[]}")
            serviceStation.postBody(url, params).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val code = response.code()
                    val body = response.body()
                    val stringBody = body?.string()
                    // This matches the check in the other discovery-route calls: only HTTP 200
                    // with a readable body is parsed.
                    if (code != 200 || stringBody == null) {
                        continuation.resume(DFSResult.fail(R.string.return_data_error))
                        return
                    }
                    val result = Gson().fromJson<Array<ResultPumpInfo>>(
                        stringBody,
                        object : TypeToken<Array<ResultPumpInfo>>() {}.type
                    )
                    continuation.resume(DFSResult.success(result))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    DFSLog.e("FuelInfoApi.requestPumpList.onFailure", t)
                    continuation.resume(DFSResult.fail(t.message.toString()))
                }
            })
        }

    /**
     * Fetches nozzle data from the fixed FCC2 endpoint rather than through discovery. The parsed
     * list is then given product data in the same way as in requestPumpInfo. onResponse is not a
     * suspend function, so the barcode lookups run in a GlobalScope coroutine on the default
     * dispatcher.
     */
    suspend fun requestPumpInfoFromFCC2() = suspendCoroutine<DFSResult<List<NozzleInfo>>> { continuation ->
        serviceStation.getNozzleInfo().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Exceptions from reading the body or from Gson parsing here become a fail result
                // carrying the exception's message.
                try {
                    val code = response.code()
                    val body = response.body()
                    val raw = body?.string()
                    if (code == 200 && raw != null) {
                        val list: List<ResultPumpInfoFCC2> =
                            Gson().fromJson(raw, object: TypeToken<List<ResultPumpInfoFCC2>>(){}.type)
                        // launch returns at once, and the continuation is resumed from inside this
                        // coroutine once all nozzles are built.
                        GlobalScope.launch {
                            val nozzles = arrayListOf<NozzleInfo>()
                            val barcodeHashMap = hashMapOf<Int, ResultBarcode>()
                            list.forEach { pump ->
                                pump.Nozzles.forEach { nozzle ->
                                    val barcodeData =
                                        if (barcodeHashMap.containsKey(nozzle.ProductBarcode)) {
                                            barcodeHashMap[nozzle.ProductBarcode]
                                        } else {
                                            val resultBarcodeInfo = SystemApi.barcodeName(nozzle.ProductBarcode)
                                            if (!resultBarcodeInfo.success || resultBarcodeInfo.data == null) null
                                            else {
                                                barcodeHashMap[nozzle.ProductBarcode] = resultBarcodeInfo.data
                                                resultBarcodeInfo.data
                                            }
                                        }
                                    nozzles.add(
                                        NozzleInfo(
                                            pump.PumpId,
                                            nozzle.LogicalId,
                                            nozzle.SiteLevelNozzleId,
                                            nozzle.ProductBarcode,
                                            barcodeData?.ItemName ?: "",
                                            barcodeData?.Id ?: ""
                                        )
                                    )
                                }
                            }
                            continuation.resume(DFSResult.success(nozzles))
                        }
                    } else {
                        // Here the HTTP reason phrase is used as the failure message, unlike the
                        // discovery route, which uses a resource string.
                        continuation.resume(DFSResult.fail(response.message()))
                    }
                } catch (e: Exception) {
                    continuation.resume(DFSResult.fail(e.message.toString()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                continuation.resume(DFSResult.fail(t.message.toString()))
            }

        })
    }

    /**
     * Sends the release token as the Value of one ParametersBean in DefaultParams. Retrofit's
     * converter parses the typed list, so no Gson call is needed here.
     */
    suspend fun accumulationInfoFromFCC2(dc: DeviceClass) = suspendCoroutine<DFSResult<ResultAccumulationInfo>> { continuation ->
        serviceStation.accumulationInfo(DefaultParams(listOf(ParametersBean().apply { Value = dc.releaseTokenElement })))
            .enqueue(object : Callback<List<ResultAccumulationInfo>> {
                override fun onResponse(
                    call: Call<List<ResultAccumulationInfo>>,
                    response: Response<List<ResultAccumulationInfo>>
                ) {
                    val code = response.code()
                    val body = response.body()
                    // An empty list counts as a failure. Only the first element is returned.
                    if (code == 200 && body != null && body.isNotEmpty()) {
                        continuation.resume(DFSResult.success(body[0]))
                    } else {
                        continuation.resume(DFSResult.fail(R.string.fail_get_accumulation))
                    }
                }

                // A transport failure is logged but reported with the same resource string as a
                // bad response, so callers cannot tell the two apart.
                override fun onFailure(call: Call<List<ResultAccumulationInfo>>, t: Throwable) {
                    DFSLog.e("FuelInfoApi.accumulationInfo.onFailure", t)
                    continuation.resume(DFSResult.fail(R.string.fail_get_accumulation))
                }
            })
    }

    /**
     * Posts a fixed discovery query to URL_SERVICE_DISCOVER and returns the listed API whose
     * ApiName matches type. The match ignores letter case, so an entry that differs only in case
     * still matches. If no entry matches, the call fails with a generic resource error.
     */
    suspend fun getApiInfo(type: String) = suspendCoroutine<DFSResult<ResultApiInfo>> { continuation ->
        val json = "[\"webApi\", [\"IfsfFdcServer\"]]"
        val params = RequestBody.create(MediaType.parse("application/json"), json)
        serviceStation.postBody(WayneApiConfig.URL_SERVICE_DISCOVER, params)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val code = response.code()
                    val body = response.body()
                    val stringBody = body?.string()
                    if (code != 200 || stringBody == null) {
                        continuation.resume(DFSResult.fail(R.string.return_data_error))
                        return
                    }
                    val result = Gson().fromJson<List<ResultApiInfo>>(stringBody, apiInfoListType)
                    // find returns the first match, so if several entries share a name, only the
                    // first one's Path is used.
                    val api = result.find { it.ApiName.equals(type, true) }
                    if (api == null) {
                        continuation.resume(DFSResult.fail(R.string.return_data_error))
                    } else {
                        continuation.resume(DFSResult.success(api))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    DFSLog.e("FuelInfoApi.getApiInfo.onFailure", t)
                    continuation.resume(DFSResult.fail(t.message.toString()))
                }

            })
    }

    /**
     * The base URL uses plain http, with the FUEL_IP and FUEL_PORT values read from SPUtil when
     * the service is built. Later changes to those values have no effect until the service is
     * rebuilt.
     */
    private fun serviceMaker(): ServiceStation = RetrofitUtil.getGsonBuilder().baseUrl(
        "http://${SPUtil.getString(SPKeys.FUEL_IP)}:${SPUtil.getString(SPKeys.FUEL_PORT)}"
    ).build().create(ServiceStation::class.java)

    /**
     * Call this after the stored IP or port changes so that later requests use the new address.
     * Calls already enqueued keep the instance they were made on.
     */
    fun generateService() {
        serviceStation = serviceMaker()
    }
}

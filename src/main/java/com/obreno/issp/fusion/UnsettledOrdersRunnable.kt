/*
 * Fetches a pump's fuel-sale transactions from the FDC client, keeps those not yet cleared, loads
 * each one's details and resumes a suspended coroutine with the list. The runnable only issues the
 * request. The listener moves the work into FusionManager's IO coroutine scope, where detail
 * lookups run concurrently and product names are filled in from FusionManager.nozzles. Every shown
 * path resumes the continuation with a DFSResult rather than an exception.
 */
package com.obreno.issp.fusion

import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import com.zalvador.www.waynelib.fdc.message.ServiceResponseGetAvailableFuelSaleTrxs
import kotlin.coroutines.Continuation
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class UnsettledOrdersRunnable(
    private val continuation: Continuation<DFSResult<List<DeviceClass>>>,
    private val pumpId: Int
) : Runnable {

    override fun run() {
        val requestTime = System.currentTimeMillis()
        FdcClient.getDefault().sendGetAvailableFuelSaleTrxs(
            pumpId,
            object : OnFdcServiceResponseReceivedListener {
                override fun onServiceResponseReceived(client: FdcClient?, response: ServiceResponse?) {
                    val responseTime = System.currentTimeMillis()
                    DFSLog.v("fetch uncleared orders of pump $pumpId (cost ${responseTime - requestTime}ms)", response)
                    // Launching in FusionManager's IO scope gives the listener a coroutine context
                    // in which the detail requests can suspend and run concurrently.
                    FusionManager.coroutineIO.launch {
                        // A null response, or one of a different response type, counts as a failed
                        // fetch.
                        if (response == null || response !is ServiceResponseGetAvailableFuelSaleTrxs) {
                            continuation.resumeWith(kotlin.Result.success(DFSResult.fail(R.string.fail_get_order)))
                        } else {
                            // Missing data or a missing device class is treated as having no open
                            // transactions, so the result is a successful empty list rather than a
                            // failure.
                            if (response.singleFdcData == null
                                || response.singleDeviceClass == null
                            ) {
                                continuation.resumeWith(kotlin.Result.success(DFSResult.success(emptyList<DeviceClass>())))
                            } else {
                                val fdcData = response.singleFdcData
                                val deviceClasses = fdcData.deviceClasses
                                val unclearedList = deviceClasses.filter { !it.isClear }
                                // All detail requests start before any is awaited, so they
                                // overlap, and awaiting them in the second map keeps the results
                                // in the original order.
                                val detailResults = unclearedList.map {
                                    async { FusionManager.getOrderDetail(it) }
                                }.map { it.await() }
                                // Failed lookups and successful ones with null data are dropped,
                                // so the result may be shorter than the uncleared list.
                                val resultList = detailResults.filter { it.success }
                                    .mapNotNull {
                                        it.data?.apply {
                                            // product name comes from the nozzle matching pump and nozzle number
                                            val nozzle =
                                                FusionManager.nozzles.firstOrNull { it.pumpId == pumpNo && it.physicalId == nozzleNo }

                                            productName = nozzle?.barcodeName ?: ""
                                        }
                                        it.data
                                    }
                                val detailsTime = System.currentTimeMillis()
                                DFSLog.v("fetch uncleared orders detail cost ${detailsTime - responseTime}ms")
                                continuation.resumeWith(kotlin.Result.success(DFSResult.success(resultList)))
                            }
                        }
                    }
                }
            },
            8000
        )
    }
}

/*
 * Requests the details of one fuel sale transaction and passes the first returned device class to
 * a callback. run keys the request by the pump number, sequence number and release token of the
 * raw device class, with a 3000 timeout. The listener restores the token and maps nozzle numbers
 * using FusionManager.nozzles. Any other response shape produces a failed result.
 */
package com.obreno.issp.fusion

import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import com.zalvador.www.waynelib.fdc.message.ServiceResponseGetFuelSalesTrxDetails

/**
 * Fetch order detail task
 * <p>
 * Only called by [FusionManager.getOrderDetailAsync]
 * </p>
 */
internal class OrderDetailFetchTask(
    private val dcRaw: DeviceClass,
    private val callback: (DFSResult<DeviceClass>) -> Unit,
) : Runnable {
    override fun run() {
        FdcClient.getDefault().sendGetFuelSalesTrxDetailsRequestAsync(
            dcRaw.pumpNo,
            dcRaw.transactionSeqNo,
            dcRaw.releaseTokenAttribute,
            object : OnFdcServiceResponseReceivedListener {
                override fun onServiceResponseReceived(fdcClient: FdcClient?, response: ServiceResponse?) {
                    DFSLog.v("fetch order detail of ${dcRaw.pumpNo}-${dcRaw.transactionSeqNo}", response)
                    if (response is ServiceResponseGetFuelSalesTrxDetails) {
                        if (response.fdcData.isNotEmpty() && response.fdcData[0].deviceClasses.isNotEmpty()) {
                            val dc = response.fdcData[0].deviceClasses[0]
                            // The token from the raw record replaces the one on the detail record.
                            dc.releaseTokenAttribute = dcRaw.releaseTokenAttribute
                            // The first nozzle whose pumpId equals dc.pumpNo and whose logicId
                            // equals dc.nozzleNo matches; a null pumpNo or nozzleNo matches
                            // nothing.
                            FusionManager.nozzles.firstOrNull {
                                dc.pumpNo?.let { pumpNoOfDc ->
                                    it.pumpId == pumpNoOfDc && dc.nozzleNo?.let { nozzleNoOfDc ->
                                        it.logicId == nozzleNoOfDc
                                    } == true
                                } == true
                            }?.let {
                                // With pump 2, nozzle 1 and physicalId 5, dc ends up with nozzleNo
                                // 5 and logicNo 1; when nothing matches, dc keeps its numbers.
                                dc.nozzleNo = it.physicalId
                                dc.logicNo = it.logicId
                            }
                            callback(DFSResult.success(dc))
                            return@onServiceResponseReceived
                        }
                    }
                    // Reached for a wrong response type, empty fdcData or no device classes.
                    callback(DFSResult.fail(R.string.fail_get_order_detail))
                }
            }, 3000
        )
    }
}

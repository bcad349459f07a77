/*
 * Asks the FDC client to clear one fuel-sale transaction on a pump, then passes the outcome back
 * to a suspended coroutine through its continuation. The runnable only starts the async request.
 * The listener later resumes the continuation with a DFSResult that holds true on success or a
 * failure result otherwise.
 */
package com.obreno.issp.fusion

import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import kotlin.coroutines.Continuation

internal class ClearOrderRunnable(
    private val continuation: Continuation<DFSResult<Boolean>>,
    private val pumpId: Int,
    private val transactionNo: String,
    private val token: Int
) : Runnable {

    override fun run() {
        FdcClient.getDefault().sendClearFuelSaleTrxRequestAsync(
            pumpId,
            transactionNo,
            token,
            object : OnFdcServiceResponseReceivedListener {
                override fun onServiceResponseReceived(client: FdcClient?, response: ServiceResponse?) {
                    // Success needs both a device class in the response and an overall result of
                    // "Success", ignoring case; a null response takes the failure branch.
                    if (response?.singleDeviceClass != null
                        && response.overallResult.equals("Success", true)
                    ) {
                        DFSLog.i("clear order[$pumpId-$transactionNo-$token] succeed")
                        continuation.resumeWith(kotlin.Result.success(DFSResult.success(true)))
                    } else {
                        DFSLog.e("FusionManager.clearOrder failed", response)
                        continuation.resumeWith(kotlin.Result.success(DFSResult.fail(R.string.fail_lock_order)))
                    }
                }
            },
            FusionManager.timeoutMax
        )
    }

}

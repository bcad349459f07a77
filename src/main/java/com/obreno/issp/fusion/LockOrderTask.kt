/*
 * Sends a lock or unlock request for one fuel sale transaction through the default FDC client and
 * resumes a suspended caller with the outcome. run builds a single listener, then chooses the lock
 * or unlock call by the flag, and both calls use FusionManager.timeoutMax. The listener turns each
 * response into a DFSResult and resumes the continuation with it.
 */
package com.obreno.issp.fusion

import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import kotlin.coroutines.Continuation

/**
 * Task for lock or unlock order
 * <p>
 * Only called by [FusionManager.lockOrder]
 * </p>
 */
internal class LockOrderTask(
    private val continuation: Continuation<DFSResult<Boolean>>,
    private val pumpId: Int,
    private val transactionNo: String,
    private val token: Int,
    private val lock: Boolean
) : Runnable {
    override fun run() {
        val callback = object : OnFdcServiceResponseReceivedListener {
            override fun onServiceResponseReceived(
                fdcClient: FdcClient?,
                response: ServiceResponse?
            ) {
                DFSLog.v("Fusion.lockOrder($pumpId, $transactionNo, $token, $lock)", response)
                // Success needs a non-null response, a device class and an overallResult equal to
                // "Success" ignoring case, so "SUCCESS" passes, but a success without a device
                // class is treated as a failure.
                if (response != null && response.singleDeviceClass != null && response.overallResult.equals(
                        "Success",
                        true
                    )
                ) {
                    continuation.resumeWith(Result.success(DFSResult.success(true)))
                } else {
                    // Failures are still delivered as Result.success, so the caller receives a
                    // failed DFSResult instead of an exception; the message falls back to
                    // fail_operate when the response or its result is null.
                    continuation.resumeWith(
                        Result.success(
                            DFSResult.fail(
                                response?.overallResult ?: StringUtil.get(R.string.fail_operate)
                            )
                        )
                    )
                }
            }

        }
        if (lock) {
            FdcClient.getDefault()
                .sendLockFuelSaleTrxRequestAsync(pumpId, transactionNo, token, callback, FusionManager.timeoutMax)
        } else {
            FdcClient.getDefault()
                .sendUnLockFuelSaleTrxRequestAsync(pumpId, transactionNo, token, callback, FusionManager.timeoutMax)
        }
    }
}

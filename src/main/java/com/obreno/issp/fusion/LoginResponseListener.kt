/*
 * Converts the FDC logon response into a Boolean and resumes the waiting coroutine with it.
 */
package com.obreno.issp.fusion

import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import com.zalvador.www.waynelib.fdc.message.ServiceResponseLogOn
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Get Response of Login
 */
internal class LoginResponseListener(private val continuation: Continuation<Boolean>) : OnFdcServiceResponseReceivedListener {
    override fun onServiceResponseReceived(fdcClient: FdcClient?, response: ServiceResponse?) {
        // The response comes from [FusionManager.login]
        DFSLog.v("Fusion: login response", response)
        // A null response or one that is not a ServiceResponseLogOn resumes with false; the return
        // only ends the callback after resuming.
        if (response == null || response !is ServiceResponseLogOn) return continuation.resume(false)
        val singleLogon = response.singleFdcData
        // The status is compared with FusionConstants.CODE_SUCCESS ignoring case, and any other
        // status resumes with false.
        if (singleLogon.fdcStatus.equals(FusionConstants.CODE_SUCCESS, true)) {
            DFSLog.d("Fusion: login succeeded")
            continuation.resume(true)
        } else {
            // Fusion service returned an error response
            DFSLog.e("Fusion: login failed")
            continuation.resume(false)
        }
    }
}

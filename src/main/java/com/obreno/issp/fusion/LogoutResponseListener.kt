/*
 * Resumes the waiting coroutine with true when a logout response reports the success status, and
 * with false otherwise.
 */
package com.obreno.issp.fusion

import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LogoutResponseListener(private val continuation: Continuation<Boolean>) :
    OnFdcServiceResponseReceivedListener {
    override fun onServiceResponseReceived(fdcClient: FdcClient?, response: ServiceResponse?) {
        // status is null when the response, its data or its status is missing; a null receiver
        // matches only a null code, so with a non-null code it resumes false.
        val status = response?.singleFdcData?.fdcStatus
        DFSLog.v("Fusion: try logout response = $status")
        if (status.equals(FusionConstants.CODE_SUCCESS, true)) {
            DFSLog.i("Fusion: logout succeeded")
            continuation.resume(true)
        } else {
            DFSLog.e("Fusion: logout failed")
            continuation.resume(false)
        }
    }
}

/*
 * Turns a DFSResult callback into a coroutine resume, wrapping even failed results as a successful
 * Result so errors travel inside DFSResult.
 */
package com.obreno.issp.fusion

import com.obreno.issp.api.dto.DFSResult
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import kotlin.coroutines.Continuation

internal class OrderDetailCallback(
    private val continuation: Continuation<DFSResult<DeviceClass>>
) : (DFSResult<DeviceClass>) -> Unit {

    override fun invoke(asyncResult: DFSResult<DeviceClass>) {
        continuation.resumeWith(kotlin.Result.success(asyncResult))
    }

}

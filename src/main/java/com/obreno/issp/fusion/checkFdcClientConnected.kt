/*
 * Starts deferredLoginToFusion and deferredPumpInfo concurrently in the caller's scope. It then
 * reports Connected only when both succeed, and ConnectedWithoutInfo otherwise.
 */
package com.obreno.issp.fusion

import com.obreno.issp.api.dto.DFSResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.checkFdcClientConnected() {
    // Both async blocks start at once, so the two requests overlap.
    val fusionConnected = async { deferredLoginToFusion() }
    val fusionFdcResult = async { deferredPumpInfo() }

    // Both results are awaited before deciding the reported status
    val connected: Boolean = fusionConnected.await()
    val fdcResult: DFSResult<*> = fusionFdcResult.await()
    if (connected && fdcResult.success) {
        FusionManager.onFusionStatus?.onFusionStatus(FusionStatus.Connected)
    } else {
        // A failure of either result lands here; this path never reports Disconnected.
        FusionManager.onFusionStatus?.onFusionStatus(FusionStatus.ConnectedWithoutInfo)
    }
}

package com.obreno.issp.fusion

import com.obreno.issp.utils.log.DFSLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.reconnectFdcClient() {
    FusionManager.isKeepDisconnected = true
    // Back off 10 seconds per attempt, capped at 60 seconds
    val delayTime = FusionManager.reconnectTime * 10L
    // The counter is read before it grows: the first attempt waits 0 seconds, and from the sixth
    // on each waits 60.
    FusionManager.reconnectTime = (FusionManager.reconnectTime + 1).coerceAtMost(6)
    if (delayTime > 0) {
        FusionManager.onFusionStatus?.onFusionStatus(FusionStatus.Disconnected)
        delay(1000 * delayTime)
    }
    // If isKeepDisconnected was cleared during the wait, the restart is skipped.
    if (FusionManager.isKeepDisconnected) {
        DFSLog.d("Try to restart 'Disconnected' fusion client.")
        FusionManager.onFusionStatus?.onFusionStatus(FusionStatus.Connecting)
        FusionManager.restart()
    }
}

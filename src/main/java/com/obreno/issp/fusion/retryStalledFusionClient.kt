/*
 * Waits two seconds, then restarts the fusion client only if its state is still Connecting or
 * DisconnectedByHeartbeat.
 */
package com.obreno.issp.fusion

import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.FdcClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.retryStalledFusionClient() {
    delay(2000)
    // stateFusion is read after the delay, so any other state at that moment leaves the client as
    // it is.
    if (FusionManager.stateFusion == FdcClient.FdcClientState.Connecting || FusionManager.stateFusion == FdcClient.FdcClientState.DisconnectedByHeartbeat) {
        DFSLog.i("Try restart fusion client as current client remains Connecting or DisconnectedByHeartbeat after delay")
        FusionManager.restart()
    }
}

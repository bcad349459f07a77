/*
 * Restarts the fusion client by closing it, waiting five seconds, then initializing it again.
 */
package com.obreno.issp.fusion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.restartFusionClient() {
    FusionManager.close()
    delay(5000)
    FusionManager.initialize()
}

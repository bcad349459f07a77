package com.obreno.issp.fusion

/**
 * Get pump info
 * *Deferred*
 * @see FusionManager.getPumpInfo
 */
internal suspend fun deferredPumpInfo() = FusionManager.getPumpInfo()

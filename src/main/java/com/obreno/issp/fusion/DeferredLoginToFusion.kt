package com.obreno.issp.fusion

/**
 * Login to fusion
 * *Deferred*
 * @see FusionManager.loginToFusion
 */
internal suspend fun deferredLoginToFusion() = FusionManager.loginToFusion()

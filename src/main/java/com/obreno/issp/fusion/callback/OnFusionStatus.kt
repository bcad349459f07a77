package com.obreno.issp.fusion.callback

import com.obreno.issp.fusion.FusionStatus

/**
 * Receives the state of the Fusion link as FusionManager reports it.
 */
interface OnFusionStatus {
    fun onFusionStatus(status: FusionStatus)
}

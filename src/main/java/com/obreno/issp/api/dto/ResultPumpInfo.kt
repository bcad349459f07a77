/*
 * Describes one pump by name and id, with its nozzle results.
 */
package com.obreno.issp.api.dto

data class ResultPumpInfo(
    val Name: String,
    val PumpId: Int,

    val Nozzles: List<ResultNozzleInfo>
)

/*
 * Groups one pump's id and product name with its nozzle records.
 */
package com.obreno.issp.api.entity

data class PumpInfo(
    val pumpId: Int,
    val productName: String,
    val nozzleList: List<NozzleInfo>
)

/*
 * Pump result holding only an id and a nozzle list, without a name.
 */
package com.obreno.issp.api.dto

data class ResultPumpInfoFCC2(

    val PumpId: Int,
    val Nozzles: List<ResultNozzleInfoFCC2>
)

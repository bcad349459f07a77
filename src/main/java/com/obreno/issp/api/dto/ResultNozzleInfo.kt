/*
 * Pairs a logical and a site-level nozzle id with the barcode and name of the product it
 * dispenses.
 */
package com.obreno.issp.api.dto

data class ResultNozzleInfo (
    val LogicalId: Int,
    val SiteLevelNozzleId: Int,
    val ProductBarcode: Int,
    val ProductName: String
)

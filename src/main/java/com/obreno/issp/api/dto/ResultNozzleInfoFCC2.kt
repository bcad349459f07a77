/*
 * Has the same four fields as ResultNozzleInfo but is a separate type, so their instances never
 * compare equal.
 */
package com.obreno.issp.api.dto

data class ResultNozzleInfoFCC2 (
    val LogicalId: Int,
    val SiteLevelNozzleId: Int,
    val ProductBarcode: Int,
    val ProductName: String
)

/*
 * Describes one barcode entry for an item, with unit, activation dates, fuel and deletion flags,
 * status and price, all read-only.
 */
package com.obreno.issp.api.dto

import java.io.Serializable

class ResultBarcode(
    val Id: String,
    val ItemId: String,
    val BarCode: String,
    val ItemName: String,
    val UnitId: String,
    val DateToActivate: String,
    val DateToDeactivate: String,
    val CreatedDateTime: String,
    val TargetBusinessUnitId: String,
    val IsFuelItem: Boolean,
    val IsMarkedAsDeletion: Boolean,
    val Status: Int,
    val Price: Double
) : Serializable {
    companion object {
        /**
         * Fixing the id keeps serialized instances readable across rebuilds while fields stay
         * compatible.
         */
        private const val serialVersionUID = 6681804779L
    }
}

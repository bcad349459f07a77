/*
 * Immutable nozzle record for a pump, plus a mutable builder that can copy an existing record,
 * take field changes and produce a new record.
 */
package com.obreno.issp.api.entity

data class NozzleInfo(
    val pumpId: Int,
    val logicId: Int,
    val physicalId: Int,
    val barcodeId: Int,
    val barcodeName: String,
    val posItemUniqueId: String
) {
    class Builder() {
        /**
         * Unset ids stay -1 and unset strings stay empty, so build() succeeds even when no field
         * has been assigned.
         */
        var pumpId: Int = -1
        var logicId: Int = -1
        var physicalId: Int = -1
        var barcodeId: Int = -1
        var barcodeName: String = ""
        var posItemUniqueId: String = ""

        /**
         * Constuct Builder from NozzleInfo
         * @nozzle - reference to NozzleInfo
         */
        constructor(nozzle: NozzleInfo) : this() {
            pumpId = nozzle.pumpId
            logicId = nozzle.logicId
            physicalId = nozzle.physicalId
            barcodeId = nozzle.barcodeId
            barcodeName = nozzle.barcodeName
            posItemUniqueId = nozzle.posItemUniqueId
        }

        /**
         * Create the newly NozzleInfo
         */
        fun build(): NozzleInfo {
            // Each call makes a fresh NozzleInfo from the current field values, so later changes
            // to the builder do not alter records already built.
            return NozzleInfo(
                pumpId = pumpId,
                logicId = logicId,
                physicalId = physicalId,
                barcodeId = barcodeId,
                barcodeName = barcodeName,
                posItemUniqueId = posItemUniqueId
            )
        }

    }

}

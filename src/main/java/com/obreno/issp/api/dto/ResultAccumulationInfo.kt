/*
 * Holds one pump sale record: each raw integer reading sits beside a Double field of the same name
 * for amount, volume, price and both totalizers, with state and sale times kept as strings.
 */
package com.obreno.issp.api.dto

data class ResultAccumulationInfo(
        val ReleaseToken:Int,
        val PumpId:Int,
        val LogicalNozzleId:Int,
        val SiteLevelNozzleId:Int,
        val TransactionSeqNumberFromPhysicalPump:String,
        val ProductBarcode:Int,
        val RawAmount:Int,
        val Amount:Double,
        val RawVolume:Int,
        val Volume:Double,
        val RawPrice:Int,
        val Price:Double,
        val RawAmountTotalizer:Int,
        val AmountTotalizer:Double,
        val RawVolumeTotalizer:Int,
        val VolumeTotalizer:Double,
        val State:String,
        val SaleStartTime:String,
        val SaleEndTime:String
)

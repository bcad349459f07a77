/*
 * Holds a payment result as immutable values, with a nested MopObject and a PosTrxBean describing
 * the transaction.
 */
package com.obreno.issp.api.dto

import com.zalvador.www.waynelib.webservice.entity.PosTrxItem
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including both nested objects.
 */
data class ResultPayment(val Id: String, val AuthCode: String, val BillNumber: String,
                         val ErrorDetail: String, val LineNum: Int, val Mop: MopObject,
                         val Paid: Double, val PayBack: Int, val PosMopId: String,
                         val PosTrxId: String, val ResultCode: String, val ResultMessage: String, val PosTrx : PosTrxBean){

    /**
     * CreatedDateTime stays a raw String, so no date parsing happens here.
     */
    data class MopObject(val Id: String, val CreatedDateTime: String, val PaymentId: Int, val Status: Int, val TargetBusinessUnitId: String)

    /**
     * Only this nested type implements Serializable; Payments is star-projected, so its elements
     * read back as Any? and need a cast.
     */
    data class PosTrxBean(val AccountId: String, val BusinessUnitId: String,
                          val Discount: Double, val GrossAmount: Double, val NetAmount: Double,
                          val Payments: List<*>, val Items: List<PosTrxItem>,
                          val Id: String, val ReceiptId: String, val ServiceIdentityUserId: String, val ShiftId: Int,
                          val SiteDeviceId: String, val TransactionArrivedAtServerTime: String,
                          val TransactionInitTimeInPos: String, val TransactionSource: Int,
                          val TransactionStatus: Int, val TransactionType: Int) : Serializable

}

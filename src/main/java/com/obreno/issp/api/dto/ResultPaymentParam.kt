/*
 * Holds a payment's numeric id paired with its display name.
 */
package com.obreno.issp.api.dto

data class ResultPaymentParam(
    val PaymentId: Int,
    val DispalyName: String
)

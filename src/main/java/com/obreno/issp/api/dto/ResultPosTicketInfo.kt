/*
 * Carries only one value, the employee string of a ticket result.
 */
package com.obreno.issp.api.dto

data class ResultPosTicketInfo(
    val employee: String
)

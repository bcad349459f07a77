/*
 * Holds a loyalty-point web service reply as a code, message and data string.
 */
package com.zalvador.www.waynelib.webservice.entity

data class LoyaltyPointResponse(
    var Code: Int,
    var Message: String,
    var Data: String
)

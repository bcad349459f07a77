/*
 * Holds a device session's current unit id and name, phone number and user id, all as non-null
 * Strings.
 */
package com.obreno.issp.api.dto

data class ResultDeviceSessionInfo(
    val currentbuId: String,
    val currentbuName: String,
    val phoneNumber: String,
    val currentUserId: String
)

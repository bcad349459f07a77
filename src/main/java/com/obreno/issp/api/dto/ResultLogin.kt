/*
 * Holds a login's token, its type, its lifetime and refresh token, and the user's id, names, roles
 * and business units.
 */
package com.obreno.issp.api.dto

data class ResultLogin (
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val refresh_token: String,
    val userId: String,
    val userName: String,
    val alias: String,
    val roleNames: String,
    val BusinessUnits: String
)

/*
 * Wraps a payload of any type T with a status code and message; Data may be null only if T is
 * nullable.
 */
package com.obreno.issp.api.dto

data class ResultObj<T>(
    val StatusCode: Int,
    val Message: String,
    val Data: T
)

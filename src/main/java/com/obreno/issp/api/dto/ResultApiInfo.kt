/*
 * Pairs an API name with its path as an immutable value.
 */
package com.obreno.issp.api.dto

data class ResultApiInfo (
        val ApiName: String,
        val Path: String
)

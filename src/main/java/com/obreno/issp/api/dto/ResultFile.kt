package com.obreno.issp.api.dto

/**
 * A configuration file: its name and its content in base64.
 */
data class ResultFile(
    val name: String,
    val value: String
)

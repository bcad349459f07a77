/*
 * Names one config file description by its id and name.
 */
package com.obreno.issp.api.dto

data class ResultConfigDescItem(
    val id: String,
    val name: String
)

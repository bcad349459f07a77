/*
 * Groups a config id and description with its file description items.
 */
package com.obreno.issp.api.dto

class ResultConfig(
    val configId: String,
    val description: String,
    val configFileDescriptions: Array<ResultConfigDescItem>
)

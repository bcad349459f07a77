/*
 * One entry of a version list: a name, a version string and free-form info.
 */
package com.obreno.issp.api.dto

class ResultVersionInfoItem(
    val name: String,
    val version: String,
    val info: String,
)

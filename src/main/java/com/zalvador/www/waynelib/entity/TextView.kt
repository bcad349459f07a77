/*
 * Holds background, text colour, padding and text strings, plus an AllowAction list.
 */
package com.zalvador.www.waynelib.entity

data class TextView(
    val Background: String = "",
    val TextColor: String = "",
    val PaddingLeft: String = "",
    val Text: String = "",
    val AllowActions: List<AllowAction> = emptyList()
)

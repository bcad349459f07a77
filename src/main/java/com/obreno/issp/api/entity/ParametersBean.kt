/*
 * Name starts as a fixed constant and has no setter; only Value can be reassigned.
 */
package com.obreno.issp.api.entity

class ParametersBean {
    val Name: String = "releasetoken"
    var Value: String = ""
}

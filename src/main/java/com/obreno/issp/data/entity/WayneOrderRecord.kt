/*
 * Serializable record that pairs a PosTrx and dc with its creation time, which isExpire ages
 * against a fixed window.
 */
package com.obreno.issp.data.entity

import com.zalvador.www.waynelib.webservice.entity.PosTrx

import java.io.Serializable

data class WayneOrderRecord(
    val dc: String,
    val posTrx: PosTrx,
    val timeMills : Long
) : Serializable {
    companion object{
        private const val serialVersionUID = 273576873L
    }

    fun isExpire() : Boolean{
        // 604800000 ms = 7 × 24 × 3600 × 1000, which is seven days, so a record stamped eight days
        // ago returns true.
        return System.currentTimeMillis() - timeMills > 604800000
    }
}

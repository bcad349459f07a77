package com.obreno.issp.utils

import com.obreno.issp.BuildConfig

object AppUtil {

    fun isDebug(): Boolean = BuildConfig.DEBUG

    fun getVersionName(): String = BuildConfig.VERSION_NAME

    /**
     * Compares dotted versions part by part as numbers: "1.10.0" is newer than "1.9". A missing or
     * non-numeric part counts as 0. Gives a positive number when v1 is newer, 0 when equal.
     */
    fun compareVersion(v1: String, v2: String): Int {
        // "1.10.0" against "1.9" compares 10 with 9 and is positive. "1.0" against "1" counts the
        // missing part as 0, so they are equal.
        val parts1 = v1.trim().split(".")
        val parts2 = v2.trim().split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val p1 = parts1.getOrNull(i)?.toIntOrNull() ?: 0
            val p2 = parts2.getOrNull(i)?.toIntOrNull() ?: 0
            if (p1 != p2) return p1.compareTo(p2)
        }
        return 0
    }
}

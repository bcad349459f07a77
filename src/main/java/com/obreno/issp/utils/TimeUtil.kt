package com.obreno.issp.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each call builds its own SimpleDateFormat, which cannot be shared across threads.
 */
object TimeUtil {

    /** Epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's time zone. */
    fun dateFormat(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))
}

package com.obreno.issp.utils

import android.annotation.SuppressLint
import android.os.Build
import java.security.MessageDigest
import java.util.Locale

object DeviceUtil {

    /**
     * The serial number the terminal goes by (DeviceSN, FDC application sender, log folder): the
     * hardware serial when the system gives one, otherwise a digest of the build's identity, so it
     * stays the same on every launch.
     */
    fun generateSerialNumber(): String {
        val hardware = hardwareSerialNumber()
        // Build.UNKNOWN is matched ignoring case, then the serial is uppercased so one device
        // always gives one string.
        if (hardware.isNotBlank() && !hardware.equals(Build.UNKNOWN, true)) {
            return hardware.uppercase(Locale.ROOT)
        }
        val identity = listOf(Build.BRAND, Build.DEVICE, Build.MODEL, Build.PRODUCT, Build.HARDWARE, Build.FINGERPRINT)
            .joinToString("/")
        // The first 8 bytes of the MD5 as uppercase hex always make 16 characters. A system update
        // that changes the fingerprint changes the result.
        return MessageDigest.getInstance("MD5").digest(identity.toByteArray())
            .take(8)
            .joinToString("") { "%02X".format(it) }
    }

    /**
     * The serial as the system reports it; reading it needs READ_PHONE_STATE from Android 8 on, and
     * without it the result is Build.UNKNOWN.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun hardwareSerialNumber(): String = try {
        // Before Android 8, Build.SERIAL is used; getSerial throws SecurityException without the
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
    } catch (e: SecurityException) {
        Build.UNKNOWN
    }
}

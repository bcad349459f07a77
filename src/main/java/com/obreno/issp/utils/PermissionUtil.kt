package com.obreno.issp.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    /** The runtime permissions the terminal needs: storage for logs and upgrades, the serial number. */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /** Asks for those not granted yet; nothing is asked when all are. */
    fun requestPermissions(activity: Activity) {
        // Only permissions not yet granted are asked for, so the system dialog lists just those.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            // 1000 is the request code the activity gets back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1000)
        }
    }
}

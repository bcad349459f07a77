/*
 * Hides the status and navigation bars of a window, or of an activity's window.
 */
package com.obreno.issp.utils

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * The terminal shows its screens without status or navigation bars.
 */
object WindowUtil {

    fun setFullscreen(activity: Activity) = setFullscreen(activity.window)

    @Suppress("DEPRECATION")
    fun setFullscreen(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment before they hide again; the
        // LAYOUT flags keep the content laid out as if the bars were hidden.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}

/*
 * Shows short toasts for success and info, and long ones for failures, from either a string
 * resource or plain text. init must run before any of them, because the context is lateinit and
 * reading it earlier throws UninitializedPropertyAccessException.
 */
package com.obreno.issp.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toasts for results and notices. Callable from any thread: the toast is always shown on the main
 * thread.
 */
object DFSToastUtil {
    private lateinit var context: Context
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun init(context: Context) {
        // Keeping the application context means no activity is held by this object; the fallback
        // covers a context whose applicationContext is null.
        this.context = context.applicationContext ?: context
    }

    fun success(@StringRes id: Int) = success(StringUtil.get(id))

    fun success(text: String) = show(text, Toast.LENGTH_SHORT)

    fun fail(@StringRes id: Int) = fail(StringUtil.get(id))

    fun fail(text: String) = show(text, Toast.LENGTH_LONG)

    fun info(@StringRes id: Int) = info(StringUtil.get(id))

    fun info(text: String) = show(text, Toast.LENGTH_SHORT)

    private fun show(text: String, duration: Int) {
        // On the main thread the toast is shown directly; on any other thread the lazily created
        // main-looper Handler queues the same call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show()
        } else {
            mainHandler.post { Toast.makeText(context, text, duration).show() }
        }
    }
}

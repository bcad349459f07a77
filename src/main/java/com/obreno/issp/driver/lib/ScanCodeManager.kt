package com.obreno.issp.driver.lib

import com.obreno.issp.driver.scan.ComScanKeyManager
import com.obreno.issp.driver.scan.ScanValueListener
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.thread.ThreadUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps the serial scanner; create must succeed before start returns anything but null.
 */
class ScanCodeManager: ScanValueListener {
    private lateinit var comScanKeyManager: ComScanKeyManager
    private var callback: ((String?) -> Unit)? = null
    private var isInit: Boolean = false

    val isAvailable: Boolean
        get() = isInit

    override fun onScanValue(value: String?) {
        DFSLog.d("scan code: $value")
        // One scan resumes one waiting start; values arriving with no waiter are logged and
        // dropped. Cleared before it resumes, so a start that follows at once keeps its waiter.
        val waiter = callback
        callback = null
        waiter?.invoke(value)
    }

    suspend fun start(): String? = suspendCoroutine {
        ThreadUtil.io {
            // Returns null without touching the scanner when create never succeeded or destroy has
            // run.
            if(!isInit) {
                it.resume(null)
                return@io
            }
            // Set before the scanner starts, so the first value read already has a waiter.
            callback = { value ->
                it.resume(value)
            }
            comScanKeyManager.start()
        }
    }

    fun stop() {
        // Nothing to stop when create never opened the port.
        if(!::comScanKeyManager.isInitialized) return
        ThreadUtil.io {
            comScanKeyManager.stop()
        }
    }

    suspend fun create(): Boolean {
        return suspendCoroutine {
            // Repeat calls reuse the open port instead of opening the device again.
            if(isInit) {
                it.resume(true)
                return@suspendCoroutine
            }
            ThreadUtil.io {
                try{
                    comScanKeyManager = ComScanKeyManager(
                        "/dev/ttyACM0",
                        115200,
                        this
                    )
                    isInit = true
                } catch (ex: Exception) {
                    DFSLog.e(ex)
                    isInit = false
                }
                it.resume(isInit)
            }
        }
    }

    fun destroy() {
        // Cleared first so start returns null at once while the port closes on the IO thread.
        isInit = false
        // Nothing to close when create never opened the port.
        if(!::comScanKeyManager.isInitialized) return
        ThreadUtil.io {
            comScanKeyManager.stop()
            comScanKeyManager.destroy()
        }
    }
}

package com.obreno.issp.driver.lib

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.driver.printer.ComPrintManager
import com.obreno.issp.driver.printer.PrintStatusContants
import com.obreno.issp.driver.printer.PrintStatusListen
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.thread.ThreadUtil
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps the serial printer behind a suspending call; the port opens lazily on the first print and
 * closes when the lifecycle owner is destroyed.
 */
class PrintManager: LifecycleObserver, PrintStatusListen {
    private lateinit var comPrintManager: ComPrintManager
    private var callback: ((Boolean) -> Unit)? = null

    override fun receivePrintStatus(value: Int) {
        // Any non-negative status counts as success; only negative values fail the print.
        val result = value >= 0
        DFSLog.d("printer result: $result")
        // Cleared after one use so a later status report cannot resume a coroutine that has
        // already finished; cleared before it resumes, so a print that follows at once keeps its
        // handler.
        val handler = callback
        callback = null
        handler?.invoke(result)
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun create() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        // Nothing to close when the port never opened.
        if(!::comPrintManager.isInitialized) return
        ThreadUtil.io {
            comPrintManager.destroy()
        }
    }

    suspend fun print(dc: DeviceClass, posTrxBean: ResultPayment.PosTrxBean, operator: String): DFSResult<Any> {
        return suspendCoroutine { cont ->
            ThreadUtil.io {
                // Opens the port only once; a failed open leaves it uninitialized, so the next
                // print tries again.
                if(!::comPrintManager.isInitialized) {
                    try{
                        comPrintManager = ComPrintManager(
                            "/dev/ttyS3",
                            115200,
                            this
                        )
                    } catch (ex: Exception) {
                        DFSLog.e(ex)
                        cont.resume(DFSResult.fail(R.string.fail_init_printer))
                        return@io
                    }
                }
                // Set before printing so a status that arrives quickly still finds a handler.
                callback = {
                    cont.resume(
                        if(it) DFSResult.success(true)
                        else DFSResult.fail(R.string.fail_print)
                    )
                }
                try {
                    comPrintManager.printOrderOkBillHs(dc, posTrxBean, operator)
                } catch (ex: Exception) {
                    // A failed send (the port gone, say) fails the print, as no status will come.
                    DFSLog.e(ex)
                    receivePrintStatus(PrintStatusContants.ERROR_CONNECT_FAIL)
                }
            }
        }
    }

    companion object {
        var operator: String = ""
    }
}

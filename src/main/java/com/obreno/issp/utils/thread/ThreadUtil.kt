/*
 * Runs tasks on two shared pools whose threads are named by DFSThreadFactory: log work on one
 * thread, IO work on five to ten; once a 200-task queue and its pool are full, execute throws
 * RejectedExecutionException.
 */
package com.obreno.issp.utils.thread

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadUtil {
    // Used for log tasks
    private val logExecutor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue(200), DFSThreadFactory("log"))
    // Used only when IO need to thread
    private val ioExecutor = ThreadPoolExecutor(5, 10, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue(200), DFSThreadFactory("io"))

    fun log(runnable: Runnable) {
        logExecutor.execute(runnable)
    }

    fun io(runnable: Runnable) {
        ioExecutor.execute(runnable)
    }
}

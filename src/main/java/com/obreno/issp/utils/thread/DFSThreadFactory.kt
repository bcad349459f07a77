package com.obreno.issp.utils.thread

import java.util.concurrent.ThreadFactory

/**
 * All threads in this project follow this rule : dfs.${basicName}.${Int}
 */
class DFSThreadFactory(private val basicName: String) : ThreadFactory {

    /**
     * The counter is shared by every factory instance and is not synchronized, so numbers are
     * unique only while threads are created from one thread at a time.
     */
    override fun newThread(r: Runnable): Thread = Thread(r, "dfs.$basicName.${count++}")

    companion object {
        private var count = 0
    }
}

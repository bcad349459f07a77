package com.obreno.issp.utils.log

import com.obreno.issp.BuildConfig

/**
 * The project's log: each call goes to the console (logcat) and to a file a day in folder, through
 * DFSLogger. Several arguments are logged one per line.
 */
class DFSLog {
    /**
     * These settings are shared by every caller in the process, so changing one affects all later
     * logging.
     */
    companion object {
        /** Logs to logcat; on by default in debug builds. */
        var console = BuildConfig.DEBUG

        /** Logs to the day files in folder. */
        var file = true

        /** Where the day files go; DFSUtilsInitializer sets it to the app's files/log. */
        var folder = ""

        /** Day files older than this many days are removed. */
        var saveDays = 7

        /**
         * Each level passes its arguments on unchanged; only the level differs.
         */
        fun v(vararg contents: Any?) = DFSLogger.log(DFSLogType.Verbose, *contents)

        fun d(vararg contents: Any?) = DFSLogger.log(DFSLogType.Debug, *contents)

        fun i(vararg contents: Any?) = DFSLogger.log(DFSLogType.Info, *contents)

        fun w(vararg contents: Any?) = DFSLogger.log(DFSLogType.Warn, *contents)

        fun e(vararg contents: Any?) = DFSLogger.log(DFSLogType.Error, *contents)
    }
}

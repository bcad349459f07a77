/*
 * DFSLogger turns any number of values into one string and sends it to Logcat, to a per-day file,
 * or both, as the DFSLog.console and DFSLog.file flags decide. Logcat output is cut into chunks so
 * each call stays within consoleMaxLen. File writes run inside a Runnable handed to
 * ThreadUtil.log, and the first write of a day creates that day's file with a device header after
 * deleting old files. Throwables are rendered as their whole cause chain, root cause first, with
 * frames shared with the wrapping throwable removed.
 */
package com.obreno.issp.utils.log

import android.os.Build
import android.util.Log
import com.obreno.issp.utils.thread.ThreadUtil
import com.google.gson.Gson
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.StringTokenizer

object DFSLogger {
    /**
     * Upper bound on characters per Logcat call; an 8000-character message goes out as 3584, 3584
     * and 832 characters.
     */
    private const val consoleMaxLen = 3584
    private val LINE_BR = System.getProperty("line.separator") ?: "\n"
    /**
     * The pattern puts the date in the first 10 characters and the time after index 11, which
     * file() relies on when it splits the formatted string.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
    private val gson = Gson()

    fun log(type: DFSLogType, vararg contents: Any?) {
        // With several values, each gets its index on its own line, so log(Info, "a", 1) yields
        // "[0] = a" and "[1] = 1" joined by LINE_BR.
        val string = when (contents.size) {
            0 -> ""
            1 -> contents[0].stringify()
            else -> contents.mapIndexed { index, item ->
                "[$index] = ${item.stringify()}"
            }.joinToString(LINE_BR)
        }
        if (DFSLog.console) {
            if (string.length > consoleMaxLen) {
                var content = string
                // Emits full-size chunks until the remainder fits, then the remainder after the
                // loop, so no characters are dropped.
                while (content.length > consoleMaxLen) {
                    console(type, content.substring(0, consoleMaxLen))
                    content = content.substring(consoleMaxLen)
                }
                console(type, content)
            } else {
                console(type, string)
            }
        }

        if (DFSLog.file) {
            file(type, string)
        }
    }

    private fun file(type: DFSLogType, content: String) {
        ThreadUtil.log(Runnable {
            val today = Date()
            val format = formatter.format(today)
            // For "yyyy-MM-dd HH:mm:ss.SSS", the first 10 characters give the date used as the
            // file name and the rest gives the time prefix of each line.
            val date = format.substring(0, 10)
            val time = format.substring(11)

            val folder = File(DFSLog.folder)
            if (!folder.exists() || !folder.isDirectory) {
                folder.mkdirs()
            }

            val dayFile = File("${DFSLog.folder}/$date")
            // Cleanup and the header run only when today's file does not yet exist, so they happen
            // at most once per day while that file is there.
            if (!dayFile.isFile) {
                val cutoff =
                    formatter.format(Date(today.time - 24 * 60 * 60 * 1000L * DFSLog.saveDays))
                // The date saveDays days back becomes a yyyyMMdd integer; file names with dashes
                // removed are compared to it numerically, and any name that is not a number is
                // deleted too.
                val dateOld = cutoff.substring(0, 10).replace("-", "").toInt()
                File(DFSLog.folder).listFiles()?.forEach {
                    val numberItem = it.name.replace("-", "").toIntOrNull()
                    if (numberItem == null || numberItem < dateOld)
                        it.delete()
                }
                dayFile.createNewFile()
                dayFile.writeText(
                    "************* Log Info ****************" + LINE_BR +
                            "Date: ${date}" + LINE_BR +
                            "Device Manufacturer: ${Build.MANUFACTURER}" + LINE_BR +
                            "Android Version: ${Build.VERSION.RELEASE}" + LINE_BR +
                            "Android SDK: ${Build.VERSION.SDK_INT}" + LINE_BR +
                            "************* Log Info ****************" + LINE_BR +
                            LINE_BR
                )
            }

            dayFile.appendText(
                "$time [${type.value}] $content" + LINE_BR
            )
        })
    }


    private fun console(type: DFSLogType, content: String) {
        // Any type other than the four named ones is logged at debug level.
        when (type) {
            DFSLogType.Info -> {
                Log.i("robin", content)
            }
            DFSLogType.Warn -> {
                Log.w("robin", content)
            }
            DFSLogType.Error -> {
                Log.e("robin", content)
            }
            DFSLogType.Verbose -> {
                Log.v("robin", content)
            }
            else -> {
                Log.d("robin", content)
            }
        }
    }

    /**
     * Strings pass through as they are, iterables are joined with the default ", " separator after
     * stringifying each element, throwables become a full stack trace, and everything else goes
     * through Gson, with "null" if serialization throws.
     */
    internal fun Any?.stringify(): String = when (this) {
        is String -> this
        is Iterable<*> -> this.joinToString { it.stringify() }
        is Throwable -> getFullStackTrace(this)
        else -> try {
            gson.toJson(this)
        } catch (e: Exception) {
            "null"
        }
    }

    /**
     * Builds the stack trace of the whole cause chain, root cause first,
     * leaving out frames a cause shares with the throwable that wraps it.
     */
    private fun getFullStackTrace(throwable: Throwable): String {
        val throwableList: MutableList<Throwable> = ArrayList()

        var insideThrowable: Throwable? = throwable
        // The contains check ends the walk when a cause repeats, so a cyclic cause chain does not
        // loop forever.
        while (insideThrowable != null && !throwableList.contains(insideThrowable)) {
            throwableList.add(insideThrowable)
            insideThrowable = insideThrowable.cause
        }

        val size = throwableList.size
        val frames: MutableList<String> = ArrayList()
        var nextTrace: MutableList<String> = getStackFrameList(throwableList[size - 1])
        var i = size
        // Walks from the root cause (index size - 1) out to the original throwable (index 0); each
        // trace is trimmed against its wrapper's frames, while the outermost keeps all of its own.
        // For A caused by B, output is B and its trimmed frames, then " Caused by: " with A and
        // its frames.
        while (--i >= 0) {
            val trace: MutableList<String> = nextTrace
            if (i != 0) {
                nextTrace = getStackFrameList(throwableList[i - 1])
                removeCommonFrames(trace, nextTrace)
            }
            if (i == size - 1) {
                frames.add(throwableList[i].toString())
            } else {
                frames.add(" Caused by: " + throwableList[i].toString())
            }
            frames.addAll(trace)
        }
        val sb = StringBuilder()
        for (element in frames) {
            sb.append(element).append(LINE_BR)
        }
        return sb.toString()
    }

    /**
     * Returns the "at ..." frame lines of the throwable's printed stack trace.
     */
    private fun getStackFrameList(throwable: Throwable): MutableList<String> {
        val sw = StringWriter()
        val pw = PrintWriter(sw, true)
        throwable.printStackTrace(pw)
        val stackTrace = sw.toString()
        val frames = StringTokenizer(stackTrace, LINE_BR)
        val list: MutableList<String> = ArrayList()
        var traceStarted = false
        while (frames.hasMoreTokens()) {
            val token = frames.nextToken()
            val at = token.indexOf("at")
            // A line counts as a frame only when nothing but whitespace precedes its first "at";
            // the first non-frame line after frames began ends the scan, so nested "Caused by"
            // sections are skipped.
            if (at != -1 && token.substring(0, at).trim { it <= ' ' }.isEmpty()) {
                traceStarted = true
                list.add(token)
            } else if (traceStarted) {
                break
            }
        }
        return list
    }

    /**
     * Removes from causeFrames each frame equal to the wrapper frame at the
     * same distance from the end of the list.
     */
    private fun removeCommonFrames(
        causeFrames: MutableList<String>, wrapperFrames: MutableList<String>
    ) {
        var causeFrameIndex = causeFrames.size - 1
        var wrapperFrameIndex = wrapperFrames.size - 1
        // Both indices move together even after a mismatch; cause [x, m, r] against wrapper [y, m,
        // r] drops r and m and keeps x.
        while (causeFrameIndex >= 0 && wrapperFrameIndex >= 0) {
            val causeFrame = causeFrames[causeFrameIndex]
            val wrapperFrame = wrapperFrames[wrapperFrameIndex]
            if (causeFrame == wrapperFrame) {
                causeFrames.removeAt(causeFrameIndex)
            }
            causeFrameIndex--
            wrapperFrameIndex--
        }
    }
}

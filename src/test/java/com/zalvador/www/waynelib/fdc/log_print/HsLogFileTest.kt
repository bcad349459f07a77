/*
 * Checks where HsLog output lands: files under HsLog on external storage, named by today's date
 * and an index. The first test logs a short line and a 4,500-character message, then polls for up
 * to five seconds until file 0 holds at least four lines. It then checks that the long message was
 * cut into tagged pieces that join back to the original. The second test calls
 * WriteHandler.handleMessage directly, with 4 as its second argument, and finds two messages in
 * files 0 and 1.
 */
package com.zalvador.www.waynelib.fdc.log_print

import android.app.Application
import android.os.Environment
import android.os.Looper
import android.os.Message
import com.zalvador.www.waynelib.util.HsLogTagFlag
import com.zalvador.www.waynelib.util.HsLogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HsLogFileTest {
    /**
     * Locale.US keeps the date digits ASCII whatever the default locale is.
     */
    private fun logFile(index: Int) = File(Environment.getExternalStorageDirectory(),
        "HsLog/" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + "_" + index + ".log")

    @Test
    fun logsGoToTheFileAndLongOnesAreSplit() {
        MyLoggerHs.getLogger().initSaveStrategy(RuntimeEnvironment.getApplication())
        HsLogUtils.e("FDC", "connected")
        // 4,500 digits cut into pieces of 2048 less the tag length make two full pieces and a
        // shorter last one. Together with the first message that is four lines.
        val message = (1..4500).joinToString("") { (it % 10).toString() }
        HsLogUtils.v(HsLogTagFlag.FDC_TAG, message)
        val deadline = System.currentTimeMillis() + 5000
        while ((!logFile(0).exists() || logFile(0).readLines().size < 4) && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val lines = logFile(0).readLines()
        // substringAfter(' ') drops everything before the first space of the line.
        assertEquals("FDC - connected", lines[0].substringAfter(' '))
        // Each piece carries the caller's tag and is as long as 2048 less that tag.
        val tag = lines[1].substringAfter(' ').substringBefore(" - ")
        assertEquals("LogTag_FDC_TAG:===HsLogFileTest.logsGoToTheFileAndLongOnesAreSplit", tag.substringBefore("(L:"))
        val pieces = lines.drop(1).map { it.substringAfter(" - ") }
        // Only the last piece may be shorter, so it is left out of the length check.
        assertEquals(listOf(2048 - tag.length, 2048 - tag.length), pieces.dropLast(1).map { it.length })
        assertEquals(message, pieces.joinToString(""))
    }

    @Test
    fun aFullFileIsFollowedByTheNextOne() {
        val handler = SaveLogStrategyHs.WriteHandler(Looper.getMainLooper(), 4)
        repeat(2) { handler.handleMessage(Message.obtain(handler, 0, "line $it")) }
        assertEquals(listOf("line 0", "line 1"), (0..1).map { logFile(it).readText().trim() })
    }
}

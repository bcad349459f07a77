/*
 * Points DFSLog at a fresh folder under target and checks two things: what its log thread writes
 * to the day file, and what it sends to the console under the tag "robin". File writes happen off
 * the test thread, so each check polls the file named by today's date. The folder is switched only
 * after writes already queued have drained, and the original console flag is put back after each
 * test.
 */
package com.obreno.issp.utils.log

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.obreno.issp.utils.thread.ThreadUtil
import org.robolectric.shadows.ShadowLog
import testsupport.AppTestRunner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch

/** The app's log: DFSLog to the console and to a file a day, old files removed when a day file starts. */
@RunWith(AppTestRunner::class)
class DFSLogTest {
    /**
     * The folder is emptied and made again for each test instance.
     */
    private val folder = File("target/dfslog").apply { deleteRecursively(); mkdirs() }
    /**
     * Day files are named yyyy-MM-dd for the date daysAgo days before now.
     */
    private fun day(daysAgo: Int) =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
    private val today = File(folder, day(0))
    private val console = DFSLog.console

    @Before
    fun setUp() {
        // What the app's start logged is written before the folder changes.
        CountDownLatch(1).run { ThreadUtil.log { countDown() }; await() }
        // Every test writes its files into this folder from here on.
        DFSLog.folder = folder.path
        DFSLog.console = true
        ShadowLog.clear()
    }

    @After
    fun tearDown() {
        DFSLog.console = console
    }

    /** What the log thread has written once the day file holds text. */
    private fun written(text: String): String {
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 s. The file text is returned even if the text never
        // appears, so the caller's assertion reports the failure.
        while (!(today.isFile && text in today.readText()) && System.currentTimeMillis() < end) Thread.sleep(20)
        return today.readText()
    }

    /**
     * Android log priorities come out as numbers: 4 is INFO, 6 is ERROR, as expected in the first
     * test.
     */
    private fun consoleLines() = ShadowLog.getLogsForTag("robin").map { "${it.type} ${it.msg}" }

    @Test
    fun logsGoToTheConsoleAndTheDayFile() {
        DFSLog.i("pump 3 locked")
        // Several arguments are logged one per line as "[n] = value", and a list is joined with ",
        // ".
        DFSLog.e("payment refused", 406, listOf("a", "b"))
        val file = written("[2] = a, b")
        // A new day file begins with the "Log Info" header before any entry.
        assertTrue(file.startsWith("************* Log Info"))
        assertTrue(Regex("\\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[I] pump 3 locked").containsMatchIn(file))
        assertTrue(file.contains("[E] [0] = payment refused\n[1] = 406\n[2] = a, b\n"))
        assertEquals(listOf("4 pump 3 locked", "6 [0] = payment refused\n[1] = 406\n[2] = a, b"), consoleLines())
    }

    @Test
    fun aLongMessageGoesToTheConsoleInPiecesAndToTheFileWhole() {
        // 3584 × 2 + 832 = 8000 characters, so the console gets pieces of 3584, 3584 and 832,
        // while the file keeps the whole message.
        val message = "x".repeat(3584 * 2) + "y".repeat(832)
        DFSLog.d(message)
        assertEquals(listOf(3584, 3584, 832), ShadowLog.getLogsForTag("robin").map { it.msg.length })
        assertTrue(written("y").contains("[D] $message\n"))
    }

    @Test
    fun aNewDayFileRemovesOlderAndStrangeFiles() {
        // A file saveDays days old is kept. One a day older is removed, and so is any name that is
        // not exactly a date, even one starting with a date.
        val kept = listOf(day(DFSLog.saveDays), day(1)).map { File(folder, it).apply { writeText("old") } }
        val removed = listOf(day(DFSLog.saveDays + 1), "notes.txt", "${day(1)}.zip").map { File(folder, it).apply { writeText("old") } }
        DFSLog.w("new day")
        written("new day")
        assertEquals((kept + today).map { it.name }.sorted(), folder.list()!!.sorted())
        // Only the start of a day file cleans up.
        removed[1].writeText("old")
        // Same-day writes start no new file, so the stray file made again above must survive.
        DFSLog.w("same day")
        written("same day")
        assertTrue(removed[1].exists())
    }
}

/*
 * Drives the app's upgrade screen end to end without Bugly's server. A hand-built BetaGrayStrategy
 * and a fake DownloadTask are handed to Bugly, and Bugly's upgrade listener is fired to open
 * UpgradeActivity. The test then plays the task's download events to the screen one at a time. The
 * fake task counts download calls and keeps its own status, so tapping, recreating and cancelling
 * can be checked against the same task.
 */
package com.obreno.issp.view

import android.os.Environment
import android.os.Parcelable
import android.widget.TextView
import androidx.core.content.FileProvider
import com.moos.library.CircleProgressView
import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.TimeUtil
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy
import com.tencent.bugly.proguard.B
import com.tencent.bugly.proguard.x
import com.tencent.bugly.proguard.y
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRunner
import testsupport.Device
import java.io.File
import java.time.Duration
import com.tencent.bugly.beta.global.a as BetaStore
import com.tencent.bugly.beta.upgrade.d as BetaUpgrade

/**
 * The upgrade screen. Bugly's server cannot be reached, so the upgrade it would have found
 * is put where Bugly keeps it (the stored strategy, the current download task), and the task tells
 * its listeners what Bugly's own would.
 */
@RunWith(AppTestRunner::class)
class UpgradeTest {
    private val device = Device()
    private val key = "app.upgrade.strategy.bch"

    /**
     * download never fetches anything. It only counts the call and marks DOWNLOADING, stop only
     * marks PAUSED, and getSaveFile returns null.
     */
    private class Task : DownloadTask("http://127.0.0.1/issp.apk", "", "issp.apk", "") {
        var state = INIT
        var downloads = 0
        override fun getSaveFile() = null
        override fun download() { downloads++; state = DOWNLOADING }
        override fun delete(deleteFile: Boolean) {}
        override fun stop() { state = PAUSED }
        override fun getStatus() = state
        override fun getCostTime() = 0L
        /**
         * The status is set before anyone is notified, so a listener that reads getStatus during
         * the callback already sees the new value. call then runs on each entry of d with this
         * task as its argument.
         */
        fun tell(status: Int, call: DownloadListener.(DownloadTask) -> Unit) {
            state = status
            d.forEach { it.call(this) }
        }
    }

    @After
    fun close() {
        device.close()
        // Resets the fields the test set, so a later test does not find this strategy and task.
        BetaUpgrade.a.c = null
        BetaUpgrade.a.b = null
        BetaStore.a(key)
    }

    /**
     * Null when no view has that id, so a view's absence can be asserted on its text.
     */
    private fun text(id: String) = (device.find(id) as TextView?)?.text?.toString()

    @Test
    fun upgradeScreenShowsBuglysUpgradeAndFollowsTheDownload() {
        // Each value set here shows up again in the screen texts checked below: the version, the
        // text, and the time formatted through TimeUtil.
        val strategy = BetaGrayStrategy().apply {
            a = B().apply {
                g = "修复打印问题"
                h = 1_700_000_000_000L
                j = y().apply { e = "1.1.0"; d = 2 }
                k = x().apply { c = "http://127.0.0.1/issp.apk" }
            }
        }
        BetaStore.a(key, strategy as Parcelable)
        val task = Task()
        BetaUpgrade.a.b = strategy
        BetaUpgrade.a.c = task
        Beta.upgradeListener.onUpgrade(0, Beta.getUpgradeInfo(), true, false)
        device.runUntil { device.top is UpgradeActivity }
        val publish = StringUtil[R.string.publish_at, TimeUtil.dateFormat(1_700_000_000_000L)]
        // 0% because no length has been reported yet.
        assertTrue(device.texts().containsAll(listOf("新版本：1.1.0", "修复打印问题", publish, "0%")))
        assertEquals(StringUtil[R.string.start_upgrade], text("buttonAction"))

        // Each action is followed by 50 ms of device time, so posted UI updates run before the
        // next assertion reads the screen.
        fun step(action: () -> Unit) = action().also { device.run(Duration.ofMillis(50)) }
        // Starting calls download once, and the action button goes away while downloading.
        step { device.tap("buttonAction") }
        assertEquals(1, task.downloads)
        assertEquals(null, device.find("buttonAction"))
        // 512 of 2048 bytes is 25%, shown both as the text and as the progress view's value 25f.
        task.totalLength = 2048
        task.savedLength = 512
        step { task.tell(DownloadTask.DOWNLOADING) { onReceive(it) } }
        assertEquals("25%", text("progressText"))
        assertEquals(25f, (device.find("progressView") as CircleProgressView).progress)
        step { task.tell(DownloadTask.PAUSED) { onReceive(it) } }
        // Recreated while paused, the screen still continues the same download.
        step { device.recreate() }
        // The button offers to continue, and the next tap makes a second download call on the same
        // task.
        assertEquals(StringUtil[R.string.continue_upgrade], text("buttonAction"))
        step { device.tap("buttonAction") }
        assertEquals(2, task.downloads)
        // A failure turns the button into retry and shows the listener's message as the error
        // text.
        step { task.tell(DownloadTask.FAILED) { onFailed(it, 1, "timeout") } }
        assertEquals(StringUtil[R.string.retry], text("buttonAction"))
        assertEquals("timeout", text("errorText"))

        // Without a network the retry waits and the failure says why.
        val connectivity = shadowOf(device.app.getSystemService(android.net.ConnectivityManager::class.java))
        // With no active network, the retry tap must not call download again: the count stays at 2
        // and a toast says why.
        connectivity.setActiveNetworkInfo(null)
        step { device.tap("buttonAction") }
        assertEquals(2, task.downloads)
        assertEquals(StringUtil[R.string.network_none], device.toasts().last())
        step { task.tell(DownloadTask.FAILED) { onFailed(it, 1, "timeout") } }
        // The same failure now shows the no-network text instead of the listener's message.
        assertEquals(StringUtil[R.string.cant_download_no_net], text("errorText"))

        step { task.tell(DownloadTask.COMPLETE) { onCompleted(it) } }
        assertEquals(StringUtil[R.string.install_app], text("buttonAction"))
        // Bugly installs what it saved through the app's file provider.
        val apk = File(Environment.getExternalStorageDirectory(), "Download/com.obreno.issp/.beta/apk/issp.apk")
        // FileProvider.getUriForFile throws IllegalArgumentException when no configured root
        // covers the file, so a content URI here shows that the provider reaches Bugly's save
        // path.
        assertEquals("content", FileProvider.getUriForFile(device.app, "com.obreno.issp.fileProvider", apk).scheme)
        // Cancel goes through the fake's stop, leaving the task PAUSED, and the screen closes.
        step { device.tap("buttonCancel") }
        assertEquals(DownloadTask.PAUSED, task.status)
        assertFalse(device.top is UpgradeActivity)
    }
}

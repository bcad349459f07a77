/*
 * Exercises PreferenceActivity and FragmentPreference. Tests open them by long taps or buttons
 * from the main and login screens, edit fields through their dialogs, and close them with
 * buttonClose or back. Device drives the UI, while the processes Station starts, and a pyftpdlib
 * server for log upload, answer the app. Each process goes into started, so close stops it even if
 * device.close throws. Settings persist in SPUtil, and SystemApi and FuelInfoApi keep services
 * built from them. close therefore points the app back at Station, restores fuel port 8384,
 * rebuilds both services and turns DFSLog.file back on. The last two tests call the change
 * listeners and onBackPressed directly instead of tapping.
 */
package com.obreno.issp.view

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.preference.Preference
import com.obreno.issp.R
import com.obreno.issp.api.FuelInfoApi
import com.obreno.issp.api.SystemApi
import com.obreno.issp.api.ftp.WayneFTPClient
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.DeviceUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.utils.thread.ThreadUtil
import com.obreno.issp.view.fragment.FragmentPreference
import com.tencent.bugly.beta.Beta
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station
import java.io.File
import java.net.Socket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipFile

/** The settings screen, where it opens from and what closing it does. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h1600dp")
class PreferenceTest {
    /**
     * Shared by every test, and closed in close.
     */
    private val device = Device()
    /**
     * Every process a test starts, including the FTP server, is added here so close can stop it.
     */
    private val started = ArrayList<Process>()

    @After
    fun close() {
        // The finally block stops the processes even when device.close throws. The settings reset
        // after it runs only when nothing threw.
        try {
            device.close()
        } finally {
            started.forEach(StandIns::stop)
        }
        // One test turns file logging off, and later tests expect it on.
        DFSLog.file = true
        // SystemApi and FuelInfoApi build their services from the settings and outlive the test.
        Station.pointAppAtStandIns(device)
        SPUtil.putString(SPKeys.FUEL_PORT, "8384")
        FuelInfoApi.generateService()
        SystemApi.regenerateAllService()
    }

    private fun shows(view: String) = assertTrue(view, device.runUntil { device.find(view) != null })

    /**
     * Counts matching toasts, so times = 2 waits for a second identical toast instead of passing
     * on an earlier one.
     */
    private fun toast(text: Int, times: Int = 1) =
        assertTrue(StringUtil[text], device.runUntil { device.toasts().count { it == StringUtil[text] } >= times })

    /** Taps the field and types the value into its dialog. */
    private fun set(title: Int, value: String) {
        // The field is tapped by its quoted title, the same form used for OK and for list entries
        // below.
        device.tap("\"${StringUtil[title]}\"")
        // The lambda searches every window, since the dialog's EditText is not in the activity's
        // own window. It is re-run until it returns a view.
        val edit = { device.windows().flatMap { device.views(it).filterIsInstance<EditText>().toList() }.firstOrNull() }
        device.runUntil { edit() != null }
        edit()!!.setText(value)
        device.tap("\"OK\"")
        // 200 ms of device time for the change listener and any toast it raises before the next
        // step.
        device.run(Duration.ofMillis(200))
    }

    /**
     * Opens the settings, waits for buttonClose, applies the change, lets it settle for 200 ms,
     * then closes. Whatever closing triggers is checked by the caller.
     */
    private fun closeSettings(open: () -> Unit, change: () -> Unit) {
        open()
        shows("buttonClose")
        change()
        device.run(Duration.ofMillis(200))
        device.tap("buttonClose")
    }

    @Test
    fun settingsFromTheMainScreenAndWhatClosingThemDoes() {
        started += Station.ipos()
        started += Station.fusion()
        Station.pointAppAtStandIns(device)
        device.launch()
        shows("editAccount")
        (device.find("editAccount") as EditText).setText("admin")
        (device.find("editPassword") as EditText).setText("123456")
        device.tap("buttonLogin")
        shows("chooseNozzle")

        // Settings over the nozzle grid: its countdown waits, and counts on when they close.
        device.tap("chooseNozzle")
        shows("nozzleList")
        // 61 s of main-looper time pass while the settings are open, yet nozzleList must still
        // show afterwards.
        closeSettings({ device.longTap("clock") }) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) }
        shows("nozzleList")
        device.tap("buttonHome")
        shows("chooseNozzle")

        // A changed fuel address refetches the pumps: failing, the reconnect screen shows.
        closeSettings({ device.longTap("clock") }) {
            set(R.string.pref_fuel_port, "0")
            // Port 0 is rejected with a toast, and the stored port stays 8384.
            toast(R.string.input_not_right)
            assertEquals("8384", SPUtil.getString(SPKeys.FUEL_PORT))
            set(R.string.pref_fuel_port, "8385")
        }
        // With 8385 saved, closing refetches the pumps and that fetch fails, so the reconnect
        // screen with buttonFetchInfo appears.
        toast(R.string.get_fuel_failed)
        shows("buttonFetchInfo")
        // Opened from the reconnect screen's buttonPreference this time. Setting 8384 back makes
        // the fetch succeed.
        closeSettings({ device.tap("buttonPreference") }) { set(R.string.pref_fuel_port, "8384") }
        toast(R.string.get_fuel_success)
        shows("deviceNum")

        // The order-choosing way resets home; a changed Fusion setting relinks.
        closeSettings({ device.longTap("deviceNum") }) {
            device.tap("\"${StringUtil[R.string.choose_order_way]}\"")
            // Picks the entry at index 1 of the order-choosing list. After closing, home shows
            // nozzleList.
            val entry = device.app.resources.getStringArray(R.array.choose_order_way_entries)[1]
            device.runUntil { device.find("\"$entry\"") != null }
            device.tap("\"$entry\"")
        }
        shows("nozzleList")
        // A new workstation id makes the app show fusion_in_connect and relink. The success toast
        // must then appear a second time, the first having come at log-in.
        closeSettings({ device.longTap("clock") }) { set(R.string.pref_middle_workstation_id, "8889") }
        assertTrue(device.runUntil { StringUtil[R.string.fusion_in_connect] in device.texts() })
        toast(R.string.connect_fusion_success, 2)
        shows("nozzleList")

        // Re-login: the session is cleared and the login form waits.
        device.longTap("clock")
        shows("buttonReLogin")
        device.tap("buttonReLogin")
        // A second of device time for the switch to LoginActivity before it is checked.
        device.run(Duration.ofSeconds(1))
        assertTrue(device.top is LoginActivity)
        assertEquals("", (device.find("editPassword") as EditText).text.toString())
        assertFalse(GlobalData.isLogin)
        assertEquals("", GlobalData.accessToken.get())
    }

    @Test
    fun fromTheLoginScreenUploadLogsAndCheckForAnUpdate() {
        device.launch()
        shows("buttonPreference")
        device.tap("buttonPreference")
        shows("uploadLog")
        device.tap("uploadLog")
        toast(R.string.log_upload_fail)

        // The log server: /isspt/log is there, each device makes its own folder in it.
        val root = File("target/ftp").apply { deleteRecursively(); resolve("isspt/log").mkdirs() }
        started += ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p", "21", "-w",
            "-d", root.path, "-u", "ftp-user", "-P", "FTP_PASSWORD_PLACEHOLDER")
            .redirectErrorStream(true).redirectOutput(File("target/ftp.log")).start()
        // Waits until port 21 accepts a connection, so the next upload does not race the server's
        // start-up.
        assertTrue(device.runUntil { runCatching { Socket("127.0.0.1", 21).close() }.isSuccess })
        // A log uploaded before is replaced, and a file that is not there fails its upload.
        val day = File(DFSLog.folder).list()!!.single()
        val remote = root.resolve("isspt/log/${DeviceUtil.generateSerialNumber()}/$day.zip")
        // A stale remote file with text "old" is written first, so the upload must replace it.
        remote.apply { parentFile.mkdirs(); writeText("old") }
        device.tap("uploadLog")
        toast(R.string.log_upload_done)
        // "PK" is the zip file signature, so the old text has been overwritten by an archive.
        assertEquals("PK", remote.readText().take(2))
        ZipFile(remote).use {
            assertTrue(it.getInputStream(it.getEntry(day)).reader().readText().startsWith("************* Log Info"))
        }
        // A direct upload of a file that does not exist must return false.
        val missing = GlobalScope.async { WayneFTPClient("127.0.0.1", "ftp-user", "FTP_PASSWORD_PLACEHOLDER").uploadFile(File("target/no.zip"), "/isspt/log") }
        assertTrue(device.runUntil { missing.isCompleted })
        assertFalse(runBlocking { missing.await() })
        // File logging is turned off and the log thread is drained before the folder is pointed at
        // an empty directory, so no new log file appears in it.
        DFSLog.file = false
        CountDownLatch(1).run { ThreadUtil.log { countDown() }; await() }
        DFSLog.folder = File("target/no-logs").apply { deleteRecursively(); mkdirs() }.path
        device.tap("uploadLog")
        toast(R.string.no_log)
        // buttonClose must be enabled again once the upload attempt ends.
        assertTrue(device.runUntil { device.find("buttonClose")!!.isEnabled })

        // Bugly cannot start here (no process name under Robolectric), so its answers are given
        // through the listeners BuglyUtil registered.
        device.tap("checkUpdate")
        // The listener is called with status -1 and no info, and the app must show
        // no_update_version.
        Beta.upgradeListener.onUpgrade(-1, null, true, false)
        toast(R.string.no_update_version)
        Beta.upgradeStateListener.onUpgradeNoVersion(true)
        toast(R.string.current_version_is_latest)
        Beta.upgradeStateListener.onUpgradeFailed(true)
        toast(R.string.download_fail)

        device.tap("buttonClose")
        assertTrue(device.runUntil { device.top is LoginActivity })
    }

    @Test
    fun eachFieldTakesOnlyItsKindOfValue() {
        val fragment = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentById(R.id.container) as FragmentPreference
        val kinds = listOf(SPKeys.SERVER_PORT_BASE, SPKeys.SERVER_PORT_TRX, SPKeys.SERVER_PORT_CONFIG, SPKeys.SERVER_PORT_ASSETS,
            SPKeys.MIDDLE_PORT, SPKeys.MIDDLE_WORKSTATION_ID, SPKeys.FUEL_PORT).associateWith { "8080" } +
                listOf(SPKeys.MIDDLE_IP, SPKeys.FUEL_IP).associateWith { "10.0.0.1" } + (SPKeys.SERVER_DOMAIN to "http://10.0.0.1")
        // A server address with a port: WayneApiConfig appends the port settings to the address.
        for ((key, right) in kinds) for (value in kinds.values.toSet() + "http://server.example:9000") {
            // With 10 keys and 4 distinct values there are 40 checks, and a listener returns true
            // only for its key's own kind.
            val preference = fragment.findPreference<Preference>(key)!!
            assertEquals("$key $value", value == right, preference.onPreferenceChangeListener!!.onPreferenceChange(preference, value))
        }
        // 40 checks minus the 10 accepted leave 30 rejections, each raising one input_not_right
        // toast.
        assertEquals(List(30) { StringUtil[R.string.input_not_right] }, device.toasts())
    }

    @Test
    fun closingTellsWhichGroupsChanged() {
        // Each flag string is middle, fuel and choose-order, in that order. The server keys raise
        // none of them, so they map to 000.
        val groups = listOf(SPKeys.MIDDLE_IP, SPKeys.MIDDLE_PORT, SPKeys.MIDDLE_WORKSTATION_ID).associateWith { "100" } +
                listOf(SPKeys.FUEL_IP, SPKeys.FUEL_PORT).associateWith { "010" } + (SPKeys.ORDER_CHOOSE to "001") +
                listOf(SPKeys.SERVER_DOMAIN, SPKeys.SERVER_PORT_BASE, SPKeys.SERVER_PORT_TRX, SPKeys.SERVER_PORT_CONFIG,
                    SPKeys.SERVER_PORT_ASSETS).associateWith { "000" }
        // The forResult extra is set so closing sets a result intent whose flags are read below.
        val intent = Intent(device.app, PreferenceActivity::class.java).putExtra("forResult", true)
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java, intent).setup().get()
        // A changed server rebuilds every service: the version check goes to the new assets port.
        started += Station.ipos()
        // remoteVersion runs on GlobalScope while the device is advanced, and its success is
        // returned once the call completes.
        fun versionFound() = GlobalScope.async { SystemApi.remoteVersion() }.let { device.runUntil { it.isCompleted }; runBlocking { it.await() }.success }
        assertTrue(versionFound())
        // Assets port 1 then a back press. Closing rebuilds the services, so the version check now
        // fails.
        SPUtil.putString(SPKeys.SERVER_PORT_ASSETS, "1")
        activity.onBackPressed()
        assertFalse(versionFound())
        // Restored before the loop, so each key below is the only changed setting when its back
        // press runs.
        SPUtil.putString(SPKeys.SERVER_PORT_ASSETS, "8080")
        for ((key, flags) in groups) {
            val old = SPUtil.getString(key)
            // The server domain needs a URL; "1" works for every other key.
            SPUtil.putString(key, if (key == SPKeys.SERVER_DOMAIN) "http://ipos.example" else "1")
            activity.onBackPressed()
            // Restored after the back press, so the next iteration starts from the old settings.
            // The result read next is the one from this back press.
            SPUtil.putString(key, old)
            val result = shadowOf(activity).resultIntent
            assertEquals(key, flags, listOf(PreferenceActivity.isMiddleModified, PreferenceActivity.isFuelModified,
                PreferenceActivity.isChooseOrderTypeModified).joinToString("") { if (result.getBooleanExtra(it, false)) "1" else "0" })
        }
    }
}

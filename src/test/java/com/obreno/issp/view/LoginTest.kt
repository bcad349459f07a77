/*
 * Drives LoginActivity through a Device under Robolectric and checks the log-in, both when the
 * form is used and when SystemApi.login is called directly. Most tests call startWithStandIns,
 * which starts the ipos process, points the app at it and launches. They then type into the form,
 * tap and wait with runUntil. Some tests set GlobalData before launch to steer which screen comes
 * up: stored credentials, or a token expiry in the future. The direct-login test starts with no
 * ipos process, so its first call fails; it then starts one with edited data. close shuts the
 * device and stops ipos only when a test set it.
 */
package com.obreno.issp.view

import android.widget.EditText
import androidx.core.os.bundleOf
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.thread.ThreadUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Log-in, and the failures SystemApi.login tells apart. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    private val device = Device()
    /**
     * Null until a test starts ipos; the failure test starts it part-way, after a call that needs
     * it absent.
     */
    private var ipos: Process? = null

    @After
    fun close() {
        device.close()
        ipos?.let(StandIns::stop)
    }

    /**
     * The cast fails the test if find returns null or a view that is not an EditText.
     */
    private fun type(id: String, text: String) = (device.find(id) as EditText).setText(text)

    /**
     * Returns runUntil's Boolean rather than asserting, so callers wrap it in assertTrue.
     */
    private fun shows(text: String) = device.runUntil { text in device.texts() }

    /**
     * Order matters: the server runs and the app's settings point at it before launch.
     */
    private fun startWithStandIns() {
        ipos = Station.ipos()
        Station.pointAppAtStandIns(device)
        device.launch()
    }

    @Test
    fun accountLogsInAndStoresTheStation() {
        startWithStandIns()
        assertTrue(device.runUntil { device.top is LoginActivity })
        type("editAccount", "admin")
        type("editPassword", "123456")
        // Recreated while the log-in is under way: the form takes the tap again.
        device.tap("buttonLogin")
        device.recreate()
        // Lets 100 ms of device time pass so the recreated activity is up before the second tap.
        device.run(Duration.ofMillis(100))
        device.tap("buttonLogin")
        assertTrue(device.runUntil { device.top is MainActivity })
        assertTrue(GlobalData.isLogin)
        // The log has the log-in's answer, but not its tokens.
        CountDownLatch(1).run { ThreadUtil.log { countDown() }; await() }
        val log = File(DFSLog.folder).listFiles()!!.joinToString { it.readText() }
        assertTrue(log.contains("\"access_token\": \"***\""))
        // The masked form is present, and the real token is absent from every log file joined
        // together.
        assertFalse(log.contains(GlobalData.accessToken.get()))
        assertEquals("bu-0001", GlobalData.businessId.get())
        assertEquals("0571-86000001", GlobalData.stationTel.get())
        assertEquals("logo.png", GlobalData.stationLogoFileName.get())
        // Bytes 1 to 3 of a PNG file spell "PNG", so the stored logo was written as an image and
        // not as an error body.
        assertEquals("PNG", String(File(device.app.filesDir, "logo.png").readBytes(), 1, 3))
        assertEquals(13, GlobalData.paymentId.get())
        assertEquals("移动支付", GlobalData.paymentName.get())
    }

    @Test
    fun emptyFieldAndWrongPasswordShowTheirMessages() {
        startWithStandIns()
        assertTrue(device.runUntil { device.top is LoginActivity })
        type("editAccount", "admin")
        device.tap("buttonLogin")
        assertTrue(shows(StringUtil.get(R.string.input_not_right)))
        type("editPassword", "wrong")
        device.tap("buttonLogin")
        val error = StringUtil.get(R.string.account_name_password_error)
        assertTrue(shows(StringUtil.get(R.string.login_fail_reason, error)))
        assertTrue(device.top is LoginActivity)
        assertFalse(GlobalData.isLogin)
    }

    @Test
    fun storedAccountLogsInByItselfUnlessAutoLoginIsOff() {
        GlobalData.accountName.set("admin")
        GlobalData.password.set("123456")
        startWithStandIns()
        assertTrue(device.runUntil { device.top is MainActivity })
        // Stored credentials are still set here, yet with autoLogin false the form must stay up
        // and show the message passed in the bundle.
        LoginActivity.start(device.app, bundleOf(LoginActivity.autoLogin to false, LoginActivity.loginMessage to "请重新登录"))
        assertTrue(shows("请重新登录"))
        // One second is room for an automatic log-in to happen if the flag were ignored.
        device.run(Duration.ofSeconds(1))
        assertTrue(device.top is LoginActivity)
        assertEquals("admin", (device.find("editAccount") as EditText).text.toString())
    }

    @Test
    fun tokenStillValidSkipsTheForm() {
        // 600_000 ms puts the expiry ten minutes ahead. init runs after it is set, so the app
        // starts already logged in and never shows the form.
        GlobalData.accessTokenExpire.set(System.currentTimeMillis() + 600_000)
        GlobalData.init()
        Station.pointAppAtStandIns(device)
        device.launch()
        assertTrue(device.runUntil { device.top is MainActivity })
    }

    /**
     * SystemApi.login runs on GlobalScope while runUntil advances the device, and await is reached
     * only once the call has completed.
     */
    private fun login(account: String, password: String): DFSResult<*> {
        val call = GlobalScope.async { SystemApi.login(account, password) }
        assertTrue(device.runUntil { call.isCompleted })
        return runBlocking { call.await() }
    }

    @Test
    fun loginFailsWhenBackOfficeIsDownUnitIsMissingOrLogOnIsRefused() {
        // No ipos process is running yet, so the call fails, and its message must contain 8698.
        val down = login("admin", "123456")
        assertFalse(down.success)
        assertTrue(down.message, down.message.contains("8698"))
        val data = File("target/ipos-unit-without-name.json")
        // Copies the stub data with the station name replaced by null and serves it with an expiry
        // of 0.
        data.writeText(File("stubs/ipos-data.json").readText().replace("\"滨江加油站\"", "null"))
        ipos = Station.ipos("--data", data.path, "--expires-in", "0")
        val noUnit = login("admin", "123456")
        assertEquals(StringUtil.get(R.string.return_data_error), noUnit.message)
        // A log-in whose unit has no name leaves businessId empty.
        assertEquals("", GlobalData.businessId.get())
        val logOnRefused = login("north", "111111")
        assertFalse(logOnRefused.success)
        // The north account's log-on is refused, but businessId is still set to that account's
        // unit first.
        assertEquals("bu-0002", GlobalData.businessId.get())
        assertTrue(logOnRefused.message, logOnRefused.message.startsWith(StringUtil.get(R.string.login_fail, "")))
    }
}

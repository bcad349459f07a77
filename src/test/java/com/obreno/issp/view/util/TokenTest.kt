package com.obreno.issp.view.util

import com.obreno.issp.R
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.LoginActivity
import com.obreno.issp.view.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station
import java.time.Duration

/** The back-office session in the background: the token refreshed before expiry, a failed refresh, a 401. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TokenTest {
    private val device = Device()
    private var ipos: Process? = null
    private var fusion: Process? = null

    @After
    fun close() {
        device.close()
        listOfNotNull(ipos, fusion).forEach(StandIns::stop)
    }

    /**
     * True only if LoginActivity reaches the top showing the message and the same text was also
     * toasted. The && skips the toast check when runUntil gives up.
     */
    private fun onLoginWith(message: Int) = StringUtil.get(message).let { text ->
        device.runUntil { device.top is LoginActivity && text in device.texts() } && text in device.toasts()
    }

    @Test
    fun tokenIsRefreshedBeforeExpiryAndAFailedRefreshOpensLogin() {
        ipos = Station.ipos("--expires-in", "481")
        Station.pointAppAtStandIns(device)
        GlobalData.accountName.set("admin")
        GlobalData.password.set("123456")
        device.launch()
        assertTrue(device.runUntil { device.top is MainActivity })
        val first = GlobalData.accessToken.get()
        assertTrue(device.runUntil(Duration.ofSeconds(5)) { GlobalData.accessToken.get() != first })
        // Once the server is gone the next refresh fails, which must open login and clear isLogin.
        StandIns.stop(ipos!!)
        ipos = null
        assertTrue(onLoginWith(R.string.fail_refresh_login))
        assertFalse(GlobalData.isLogin)
    }

    @Test
    fun unauthorisedAnswerOpensLoginWithTheExpiryMessage() {
        ipos = Station.ipos()
        fusion = Station.fusion()
        Station.pointAppAtStandIns(device)
        GlobalData.accessToken.set("unknown")
        GlobalData.businessId.set("bu-0001")
        // 3,600,000 ms puts the expiry one hour ahead, so the unknown token looks current when the
        // app starts.
        GlobalData.accessTokenExpire.set(System.currentTimeMillis() + 3_600_000)
        GlobalData.init()
        device.launch()
        assertTrue(onLoginWith(R.string.login_expire_msg))
    }

    @Test
    fun stopCancelsARefreshStartedTwice() {
        device.launch()
        val activity = device.top!!
        // An expiry 480,300 ms ahead. Starting twice and stopping once must leave nothing that
        // finishes the activity within the next second.
        GlobalData.accessTokenExpire.set(System.currentTimeMillis() + 480_300)
        LoginTokenRefresher().apply { start(activity); start(activity); stop() }
        device.run(Duration.ofSeconds(1))
        assertFalse(activity.isFinishing)
    }
}

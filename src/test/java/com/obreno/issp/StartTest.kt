package com.obreno.issp

import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.AppTestRunner
import testsupport.Device
import java.io.File

/** The start: the app starts as a device starts it and shows the login form. */
@RunWith(AppTestRunner::class)
class StartTest {
    private val device = Device()

    @After
    fun close() = device.close()

    @Test
    fun startShowsTheLoginForm() {
        // The app starts through its launcher, not a plain Application, so its startup
        // initializers run.
        device.launch()
        device.runUntil { device.top is LoginActivity }

        // The startup initializers ran: settings have their defaults and the serial number.
        assertEquals("8698", SPUtil.getString(SPKeys.SERVER_PORT_BASE))
        assertEquals("all", SPUtil.getString(SPKeys.ORDER_CHOOSE))
        assertTrue(GlobalData.serialNumber.get().isNotBlank())
        assertFalse(GlobalData.isLogin)
        // The log folder sits under the app's files directory.
        assertEquals(File(device.app.filesDir, "log").path, DFSLog.folder)
        for (view in listOf("fieldAccount", "fieldPassword", "buttonLogin", "buttonPreference")) {
            // The view name is the failure message, so a missing view names itself.
            assertTrue(view, device.find(view) != null)
        }
    }
}

package com.obreno.issp.driver

import android.app.Application
import com.obreno.issp.data.GlobalDataInitializer
import com.obreno.issp.R
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.driver.lib.PrintManager
import com.obreno.issp.driver.lib.ScanCodeManager
import com.obreno.issp.utils.StringUtil
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import com.obreno.issp.utils.DFSUtilsInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.StandIns
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

/** The scanner on its serial port, with stubs/devices.py at the app's paths; the printer is SaleTest's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SerialDevicesTest {
    private lateinit var devices: Process

    @Before
    fun startDevices() {
        // What androidx.startup runs at the app's start
        DFSUtilsInitializer().create(RuntimeEnvironment.getApplication())
        GlobalDataInitializer().create(RuntimeEnvironment.getApplication())
        // One 18-digit code and one 8-digit code. Only the first may come out of the scanner.
        File("target/codes.txt").writeText("134628091725364810\n28061937\n")
        devices = StandIns.start("devices.py", emptyList(), "--codes", "target/codes.txt")
        val deadline = System.currentTimeMillis() + 15_000
        while (!File("/dev/ttyS3").exists() || !File("/dev/ttyACM0").exists()) {
            check(devices.isAlive && System.currentTimeMillis() < deadline) { "see target/devices.log" }
            Thread.sleep(50)
        }
    }

    @After
    fun stopDevices() = StandIns.stop(devices)

    @Test
    fun scannerGivesEighteenDigitCodesOnly() = runBlocking {
        val scanner = ScanCodeManager()
        assertTrue(scanner.create())
        // One start after another: each waits for its own code, however soon the last one resumed
        assertEquals("134628091725364810", scanner.scan())
        // The second start gives null rather than the 8-digit code.
        assertNull(scanner.scan())
        scanner.destroy()
        StandIns.stop(devices)
        val missing = ScanCodeManager()
        assertFalse(missing.create())
        assertNull(missing.start())
    }

    /** A start that fails the test, instead of holding it, when no value comes. */
    private suspend fun ScanCodeManager.scan() = withTimeout(10_000) { GlobalScope.async { start() }.await() }

    /** A printer that takes the receipt and never answers, and a port that takes nothing: both fail the print. */
    @Test
    fun printFailsWhenThePrinterIsSilentOrItsPortRefuses() = runBlocking {
        StandIns.stop(devices)
        val port = Paths.get("/dev/ttyS3")
        // Only the time is filled in. The print must fail on the port, not on the receipt.
        val receipt = ResultPayment.PosTrxBean("", "", 0.0, 0.0, 0.0, emptyList<Any>(), emptyList(), "", "", "", 0, "", "",
            "2026-01-01 10:00:00", 0, 0, 0)
        for (device in listOf("/dev/null", "/dev/full")) {
            Files.deleteIfExists(port)
            // /dev/null takes every write and never answers. /dev/full refuses every write.
            Files.createSymbolicLink(port, Paths.get(device))
            val print = GlobalScope.async { PrintManager().print(DeviceClass(), receipt, "") }
            // A timeout gives null and fails the assertion as well. The message names the device
            // that failed.
            assertEquals(device, StringUtil[R.string.fail_print], withTimeoutOrNull(10_000) { print.await() }?.message)
        }
        // The link is removed so no later run finds a stale port.
        Files.delete(port)
    }
}

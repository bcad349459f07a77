package com.obreno.issp.driver

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.obreno.issp.R
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.data.GlobalData
import com.obreno.issp.data.GlobalDataInitializer
import com.obreno.issp.driver.lib.PrintManager
import com.obreno.issp.driver.lib.ScanCodeManager
import com.obreno.issp.utils.DFSUtilsInitializer
import com.obreno.issp.utils.StringUtil
import com.zalvador.www.waynelib.fdc.message.DeviceClass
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
import java.math.BigDecimal

/** The printer and the scanner on their serial ports, with stubs/devices.py at the app's paths. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SerialDevicesTest {
    private val receipts = File("target/receipts.txt")
    private val control = File("target/printer-control")
    private lateinit var devices: Process

    @Before
    fun startDevices() {
        // What androidx.startup runs at the app's start
        DFSUtilsInitializer().create(RuntimeEnvironment.getApplication())
        GlobalDataInitializer().create(RuntimeEnvironment.getApplication())
        receipts.delete()
        control.delete()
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

    /** Prints as the pay result screen does, the manager following a lifecycle. */
    private fun print(): DFSResult<Any> = runBlocking {
        val dc = DeviceClass().apply {
            nozzleNo = 2; amount = BigDecimal("100"); volume = "13.33"; productName = "92#汽油"
        }
        val pos = Gson().fromJson(
            """{"Discount":5.0,"NetAmount":95.0,"Items":[{"PosItem":{"Price":7.5}}],
               "TransactionInitTimeInPos":"2024-05-06T07:08:09.123"}""", ResultPayment.PosTrxBean::class.java)
        val printManager = PrintManager()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.addObserver(printManager)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        printManager.print(dc, pos, "李四").also {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }

    @Test
    fun receiptPrintsOnTheSerialPrinter() {
        GlobalData.businessName.set("城东加油站")
        GlobalData.stationTel.set("0571-8888")
        val result = print()
        assertTrue(result.message, result.success)
        val receipt = receipts.readText()
        for (line in listOf("自助机加油支付小票", "城东加油站", "联系电话：0571-8888", "油枪号：2号枪", "加油金额：100.00元",
                "优惠金额：5.0元", "支付金额：95.0元", "加油升数：13.33升", "油品名称：92#汽油", "油品单价：7.5/升",
                "员工姓名：李四", "支付时间：2024-05-06T07:08:09\n")) {
            assertTrue(line, receipt.contains(line))
        }
    }

    @Test
    fun paperOutFailsThePrint() {
        control.writeText("paper-out")
        val result = print()
        assertFalse(result.success)
        assertEquals(StringUtil[R.string.fail_print], result.message)
        assertFalse(receipts.exists())
    }

    @Test
    fun scannerGivesEighteenDigitCodesOnly() = runBlocking {
        val scanner = ScanCodeManager()
        assertTrue(scanner.create())
        assertEquals("134628091725364810", scanner.start())
        assertNull(scanner.start())
        scanner.destroy()
        StandIns.stop(devices)
        val missing = ScanCodeManager()
        assertFalse(missing.create())
        assertNull(missing.start())
    }
}

package com.obreno.issp.view

import android.widget.EditText
import android.widget.TextView
import com.obreno.issp.R
import com.obreno.issp.api.FuelInfoApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station

/** The main screen, its Fusion link, the reconnect screen and the station info refresh. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    private val device = Device()
    private val started = ArrayList<Process>()

    @After
    fun close() {
        try {
            device.close()
        } finally {
            // Runs in finally, so the started processes stop even if closing the device throws.
            started.forEach(StandIns::stop)
            // Port 8384 is restored because FuelInfoApi outlives the test, and the next test uses
            // this port.
            fuelPort("8384")
        }
    }

    /** FuelInfoApi builds its service from the settings and outlives the test. */
    private fun fuelPort(port: String) {
        SPUtil.putString(SPKeys.FUEL_PORT, port)
        FuelInfoApi.generateService()
    }

    private fun shows(view: String) = assertTrue(view, device.runUntil { device.find(view) != null })

    private fun toast(text: Int) = assertTrue(StringUtil[text], device.runUntil { StringUtil[text] in device.toasts() })

    private fun name() = (device.find("stationName") as TextView).text.toString()

    @Test
    fun mainScreenLinksToFusionAndFallsBackToTheReconnectScreen() {
        started += Station.ipos()
        val fusion = Station.fusion().also { started += it }
        Station.pointAppAtStandIns(device)
        // With the fuel port at 8385, fetching the pump layout after log-in fails.
        fuelPort("8385")
        device.launch()
        shows("editAccount")
        (device.find("editAccount") as EditText).setText("admin")
        (device.find("editPassword") as EditText).setText("123456")
        device.tap("buttonLogin")

        // Logged on to Fusion but no pump layout: the reconnect screen offers to fetch it.
        toast(R.string.get_fuel_failed)
        shows("buttonFetchInfo")
        assertNull(device.find("buttonReconnect"))
        assertEquals("示范能源\n滨江加油站", name())
        // The port is set back to 8384 before the fetch button is tapped, so the second fetch
        // succeeds.
        fuelPort("8384")
        device.tap("buttonFetchInfo")
        toast(R.string.get_fuel_success)
        shows("chooseNozzle")
        assertEquals(listOf("92#车用汽油", "95#车用汽油"), FusionManager.nozzles.take(2).map { it.barcodeName })

        // The name is cleared, so the name shown after the refresh must come from the refreshed
        // station info.
        GlobalData.businessName.set("")
        device.tap("stationLogo")
        toast(R.string.refresh_success)
        assertEquals("示范能源\n滨江加油站", name())

        // The link is lost: one retry at once, then the reconnect screen while the next one waits.
        device.tap("chooseNozzle")
        shows("nozzleList")
        StandIns.stop(fusion)
        // It is removed from the list so close() does not stop it a second time.
        started -= fusion
        toast(R.string.disconnect_fusion)
        shows("buttonReconnect")
        assertNull(device.find("buttonFetchInfo"))
        // Two attempts are counted: the first one after the link loss and the one immediate retry.
        assertEquals(2, FusionManager.reconnectTime)
        started += Station.fusion()
        device.tap("buttonReconnect")
        toast(R.string.connect_fusion_success)
        shows("chooseNozzle")
        // Home again is the only screen: nothing is left to go back to.
        assertEquals(0, (device.top as MainActivity).supportFragmentManager.backStackEntryCount)
    }
}

/*
 * Drives FusionManager by calling its FdcClient state callback directly, or by connecting it to
 * the process Station.fusion() starts. It records every FusionStatus reported through
 * onFusionStatus. The manager's coroutines write to the status and answer lists while the test
 * reads them, so both lists are copy-on-write. reset() detaches the listeners, cancels the IO
 * scope's children and waits until none are left. Only then does it zero reconnectTime and stop
 * the process, so no leftover job can report into the next test.
 */
package com.obreno.issp.fusion

import com.obreno.issp.fusion.FusionStatus.Connected
import com.obreno.issp.fusion.FusionStatus.ConnectedWithoutInfo
import com.obreno.issp.fusion.FusionStatus.Connecting
import com.obreno.issp.fusion.FusionStatus.Disconnected
import com.obreno.issp.fusion.callback.OnFusionStatus
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.FdcClient.FdcClientState
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The branches FusionManager takes on FdcClient's states, and what it reports to the main screen. */
@RunWith(AppTestRunner::class)
class FusionManagerTest {
    private val device = Device()
    private val client = FdcClient.getDefault()
    private val statuses = CopyOnWriteArrayList<FusionStatus>()
    /**
     * The children of this job are the manager's running tasks; reset() waits on them.
     */
    private val job = FusionManager.coroutineIO.coroutineContext.job
    private var fusion: Process? = null
    private val answers = CopyOnWriteArrayList<String>()
    /**
     * Records each FDC answer as "<requestType> <fdcStatus>", for example "LogOn ERRCD_NOPERM".
     */
    private val answered = OnFdcServiceResponseReceivedListener { _, r -> answers += "${r.requestType} ${r.singleFdcData.fdcStatus}" }

    @Before
    fun listen() {
        Station.pointAppAtStandIns(device)
        FusionManager.onFusionStatus = object : OnFusionStatus {
            override fun onFusionStatus(status: FusionStatus) {
                statuses += status
            }
        }
    }

    @After
    fun reset() {
        FusionManager.onFusionStatus = null
        client.removeOnFdcServiceResponseReceivedListeners(answered)
        job.cancelChildren()
        FusionManager.close()
        // Cancelled children may still be finishing, so the device runs until all of them are
        // gone.
        device.runUntil { job.children.none() }
        FusionManager.reconnectTime = 0
        fusion?.let(StandIns::stop)
    }

    /**
     * Fails the test, rather than returning false, when the condition does not hold within 15
     * seconds.
     */
    private fun until(condition: () -> Boolean) = assertTrue(device.runUntil(Duration.ofSeconds(15), condition))

    @Test
    fun reconnectBacksOffUpToSixtySecondsAndAnotherStateCallsItOff() {
        // From 1, a reconnect reports Disconnected and doubles the value to 2. At 6 the value
        // stays 6, which is the ceiling.
        FusionManager.reconnectTime = 1
        FusionManager.onFdcClientStateChanged(client, FdcClientState.MyAddReConnect)
        until { statuses == listOf(Disconnected) }
        assertEquals(2, FusionManager.reconnectTime)
        assertTrue(FusionManager.isKeepDisconnected)
        FusionManager.reconnectTime = 6
        FusionManager.onFdcClientStateChanged(client, FdcClientState.MyAddReConnect)
        until { statuses.size == 2 }
        assertEquals(6, FusionManager.reconnectTime)

        // Connecting leaves the back-off as it is. Stopped resets it to 0 and clears
        // isKeepDisconnected.
        FusionManager.onFdcClientStateChanged(client, FdcClientState.Connecting)
        assertEquals(6, FusionManager.reconnectTime)
        FusionManager.onFdcClientStateChanged(client, FdcClientState.Stopped)
        assertEquals(0, FusionManager.reconnectTime)
        assertFalse(FusionManager.isKeepDisconnected)
        // The 10 s wait ends without a restart.
        device.run(Duration.ofMillis(10_500))
        // The two reconnects each reported Disconnected and Connecting reported Connecting.
        // Nothing more comes within 10.5 s after Stopped.
        assertEquals(listOf(Disconnected, Disconnected, Connecting), statuses)
    }

    @Test
    fun aStalledHeartbeatOrAnUnexpectedStopRestartsTheClient() {
        fusion = Station.fusion()
        FusionManager.initialize()
        // initialize() reports Connecting first, then Connected once the client reaches the
        // process.
        until { statuses == listOf(Connecting, Connected) }

        // Forty silent seconds end in DisconnectedByHeartbeat: a client that has moved on two
        // seconds later is left alone, one still there is restarted.
        statuses.clear()
        FusionManager.onFdcClientStateChanged(client, FdcClientState.DisconnectedByHeartbeat)
        // The state becomes Connected inside the two-second check, so only one Connecting is
        // reported and the login stays.
        FusionManager.stateFusion = FdcClientState.Connected
        device.run(Duration.ofMillis(2_500))
        assertEquals(listOf(Connecting), statuses)
        assertTrue(FusionManager.isLogin)
        // This time the state stays DisconnectedByHeartbeat, so the login is dropped and the
        // client restarts. That gives three Connecting reports before Connected.
        FusionManager.onFdcClientStateChanged(client, FdcClientState.DisconnectedByHeartbeat)
        until { !FusionManager.isLogin }
        until { Connected in statuses }
        assertEquals(listOf(Connecting, Connecting, Connecting, Connected), statuses)

        // Stopped by itself while initialized.
        statuses.clear()
        // A stop the manager did not ask for, while it is initialized, drops the login and reports
        // Connecting.
        client.stop()
        until { !FusionManager.isLogin }
        assertEquals(listOf(Connecting), statuses)
    }

    @Test
    fun aRefusedLogOnIsTriedAgainAfterALogOffThenReportedWithoutInfo() {
        fusion = Station.fusion()
        // The LogOn requests sent with this workstation id are answered with ERRCD_NOPERM, as the
        // answers below show.
        SPUtil.putString(SPKeys.MIDDLE_WORKSTATION_ID, "1234")
        client.addOnFdcServiceResponseReceivedListeners(answered)
        FusionManager.initialize()
        until { ConnectedWithoutInfo in statuses }
        // The order is: refused LogOn, LogOff, one more LogOn refused. After that the manager
        // gives up and reports ConnectedWithoutInfo. It stays logged out but still fetches pump
        // info.
        assertEquals(listOf("LogOn ERRCD_NOPERM", "LogOff ERRCD_NOPERM", "LogOn ERRCD_NOPERM"), answers)
        assertFalse(FusionManager.isLogin)
        assertTrue(FusionManager.isFetchPumpInfo)
    }
}

package com.zalvador.www.waynelib.fdc

import com.zalvador.www.waynelib.fdc.FdcClient.FdcClientState
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import com.zalvador.www.waynelib.fdc.message.ServiceResponseGetAvailableFuelSaleTrxs
import com.zalvador.www.waynelib.fdc.message.ServiceResponseGetFuelSalesTrxDetails
import com.zalvador.www.waynelib.fdc.message.ServiceResponseLogOn
import java.math.BigDecimal
import java.util.Optional
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.StandIns

/** The FDC client the app talks to Fusion through, against stubs/fusion.py. */
class FdcClientTest {
    private val fdcPort = 14711
    private val client = FdcClient.getDefault()
    private val states = LinkedBlockingQueue<FdcClientState>()
    private val stateListener = OnFdcClientStateChangedListener { _, state -> states.add(state) }
    private var fusion: Process? = null

    private fun startFusion(vararg args: String) {
        // fdcPort goes both into the list handed to StandIns.start and into --fdc-port, and 18384
        // is given as --http-port.
        fusion = StandIns.start("fusion.py", listOf(fdcPort), "--fdc-port", "$fdcPort", "--http-port", "18384", *args)
        client.addOnFdcClientStateChangedListeners(stateListener)
        client.start("127.0.0.1", fdcPort, "TERMINAL-01", 8888, null)
        // Connecting and then Connected must each arrive within ten seconds, in that order, before
        // any request is sent.
        assertEquals(FdcClientState.Connecting, states.poll(10, SECONDS))
        assertEquals(FdcClientState.Connected, states.poll(10, SECONDS))
    }

    /** Sends a request and waits for what its callback gets. */
    private fun ask(request: (OnFdcServiceResponseReceivedListener) -> Unit): ServiceResponse? {
        // Optional wraps the response because LinkedBlockingQueue rejects null elements, so a null
        // response still reaches the waiting poll.
        val answer = LinkedBlockingQueue<Optional<ServiceResponse>>()
        request(OnFdcServiceResponseReceivedListener { _, response -> answer.add(Optional.ofNullable(response)) })
        return answer.poll(10, SECONDS).orElse(null)
    }

    @After
    fun tearDown() {
        client.stop()
        client.removeOnFdcClientStateChangedListeners(stateListener)
        fusion?.let { StandIns.stop(it) }
    }

    @Test
    fun logsOnListsReadsLocksAndClearsASale() {
        startFusion()
        val logOn = ask { client.sendLogonRequestAsync(fdcPort, fdcPort, "00.07", it, 4000) }
        assertEquals("ERRCD_OK", (logOn as ServiceResponseLogOn).singleFdcData.fdcStatus)

        val list = ask { client.sendGetAvailableFuelSaleTrxs(1, it, 4000) } as ServiceResponseGetAvailableFuelSaleTrxs
        // Pump 1 is answered with two sales, 1021 and 1022, and singleDeviceClass below is read
        // from the same response.
        assertEquals(listOf("1021", "1022"), list.singleFdcData.deviceClasses.map { it.transactionSeqNo })
        val sale = list.singleDeviceClass
        val details = ask {
            client.sendGetFuelSalesTrxDetailsRequestAsync(sale.pumpNo, sale.transactionSeqNo, sale.releaseTokenAttribute, it, 3000)
        } as ServiceResponseGetFuelSalesTrxDetails
        with(details.fdcData[0].deviceClasses[0]) {
            assertEquals(listOf(1, 1, "5177", "5177", "Payable"), listOf(pumpNo, nozzleNo, releaseTokenAttribute, releaseTokenElement, state))
            // BigDecimal.equals also compares scale, so the amount and unit price must come back
            // with two decimals; the volume and product number compare as strings.
            assertEquals(listOf(BigDecimal("233.41"), "32.15", BigDecimal("7.26"), "300568"), listOf(amount, volume, unitPrice, productNo1))
            assertEquals(19, endTimeStamp.length)
        }

        // The release token arrives as a string, while lock and clear take it as an Int.
        val token = sale.releaseTokenAttribute.toInt()
        assertTrue(ask { client.sendLockFuelSaleTrxRequestAsync(1, "1021", token, it, 4000) }!!.singleDeviceClass.isLock)
        assertTrue(ask { client.sendClearFuelSaleTrxRequestAsync(1, "1021", token, it, 4000) }!!.singleDeviceClass.isClear)
        // Asked with -1, the list holds sales beyond pump 1's two: 1021 is gone after the clear,
        // and 1022 is still there among the others.
        val left = ask { client.sendGetAvailableFuelSaleTrxs(-1, it, 4000) }!!.singleFdcData.deviceClasses
        assertEquals(listOf("877", "878", "1022", "2310"), left.map { it.transactionSeqNo })

        client.stop()
        assertEquals(FdcClientState.Stopped, states.poll(10, SECONDS))
    }

    @Test
    fun silentFusionTimesOutRequestsThenDropsTheLinkByHeartbeat() {
        startFusion("--silent")
        val sent = System.currentTimeMillis()
        // With no answer the callback gets null, and not before the 500 ms timeout has passed.
        assertNull(ask { client.sendLogonRequestAsync(fdcPort, fdcPort, "00.07", it, 500) })
        assertTrue(System.currentTimeMillis() - sent >= 500)
        // Up to 45 seconds is allowed for the heartbeat to report DisconnectedByHeartbeat.
        assertEquals(FdcClientState.DisconnectedByHeartbeat, states.poll(45, SECONDS))
        // Once the link has dropped, a log-off request also ends with a null response.
        assertNull(ask { client.sendLogOffRequestAsync(it, 4000) })
    }

    @Test
    fun lostOrRefusedConnectionAsksForReconnect() {
        startFusion()
        StandIns.stop(fusion!!)
        assertEquals(FdcClientState.MyAddReConnect, states.poll(10, SECONDS))
        client.start("127.0.0.1", fdcPort, "TERMINAL-01", 8888, null)
        assertEquals(FdcClientState.Connecting, states.poll(10, SECONDS))
        assertEquals(FdcClientState.MyAddReConnect, states.poll(10, SECONDS))
    }
}

/*
 * Keeps one Fusion connection through the default FdcClient, tied to a lifecycle: ON_CREATE
 * registers this object as the client's listener and starts it with the address, port, serial
 * number and workstation ID from stored settings, and ON_DESTROY logs out, unregisters and stops
 * it. State changes reported by the client drive recovery, launching restart, retry and reconnect
 * coroutines on the shared IO scope. Login, logout and the order operations wrap asynchronous work
 * in suspendCoroutine, handing the continuation to a runnable or response listener. Pump info
 * fetched through FuelInfoApi replaces the shared nozzles list.
 */
package com.obreno.issp.fusion

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obreno.issp.R
import com.obreno.issp.api.FuelInfoApi
import com.obreno.issp.api.dto.DFSResult
import com.obreno.issp.api.entity.NozzleInfo
import com.obreno.issp.data.GlobalData
import com.obreno.issp.fusion.callback.OnFusionStatus
import com.obreno.issp.utils.ValidateUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.utils.thread.ThreadUtil
import com.zalvador.www.waynelib.fdc.FdcClient
import com.zalvador.www.waynelib.fdc.OnFdcClientStateChangedListener
import com.zalvador.www.waynelib.fdc.OnFdcMessageReceivedListener
import com.zalvador.www.waynelib.fdc.OnFdcServiceResponseReceivedListener
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.fdc.message.FdcMessage
import com.zalvador.www.waynelib.fdc.message.ServiceResponse
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

@Suppress("SameParameterValue")
object FusionManager : LifecycleObserver, OnFdcClientStateChangedListener,
        OnFdcServiceResponseReceivedListener, OnFdcMessageReceivedListener {

    /**
     * Passed as the timeout argument of both the logon and the logoff request.
     */
    internal const val timeoutMax = 4_000

    /**
     * Set in initialize and cleared in close; a Stopped state leads to a restart only while it is
     * true.
     */
    private var isInitialized = false
    /**
     * Writable within the module; in this object it is only cleared, by close and logout.
     */
    var isLogin = false
        internal set
    /**
     * True only after the latest getPumpInfo call returned success with data; cleared on any other
     * result and on close.
     */
    var isFetchPumpInfo: Boolean = false
        private set

    var onFusionStatus: OnFusionStatus? = null

    /**
     * Holds the last state reported with both a non-null sender and a non-null state.
     */
    var stateFusion: FdcClient.FdcClientState = FdcClient.FdcClientState.Stopped

    /**
     * Replaced in full by each successful getPumpInfo call; a failed call leaves the previous
     * entries in place.
     */
    val nozzles = arrayListOf<NozzleInfo>()

    //region Properties
    internal val coroutineIO = CoroutineScope(Dispatchers.IO)
    /**
     * Kept so that restart(immediate = true) can cancel a reconnect still running.
     */
    private var jobRestart: Job? = null
    /**
     * Both values go back to their defaults when a state other than Connecting or MyAddReConnect
     * arrives, and on an immediate restart.
     */
    internal var isKeepDisconnected = false
    internal var reconnectTime = 0
    //endregion

    //region FdcClient status handler
    override fun onFdcClientStateChanged(sender: FdcClient?, state: FdcClient.FdcClientState?) {
        DFSLog.d("Fusion state changed: ${state?.name?.lowercase(Locale.CHINESE)}")
        // A callback with a null sender or state is logged and otherwise ignored.
        if (sender != null && state != null) {
            stateFusion = state
            // Example: Connecting then MyAddReConnect keeps reconnectTime, while a following
            // Connected sets it back to 0.
            if (state != FdcClient.FdcClientState.Connecting
                    && state != FdcClient.FdcClientState.MyAddReConnect) {
                //The client is no longer (re)connecting, so reset the reconnect state.
                isKeepDisconnected = false
                if (reconnectTime > 0) {
                    reconnectTime = 0
                }
            }

            when (state) {
                FdcClient.FdcClientState.Stopped -> {
                    //Client will be stopped to dispose, stay disconnect.
                    if (isInitialized) {
                        //The state was changed to Stopped by itself, we need to recreate it.
                        onFusionStatus?.onFusionStatus(FusionStatus.Connecting)
                        restart()
                    }
                }
                // Each recovery step runs on the IO scope, so this listener callback returns
                // without waiting for it.
                FdcClient.FdcClientState.DisconnectedByHeartbeat -> {
                    onFusionStatus?.onFusionStatus(FusionStatus.Connecting)
                    coroutineIO.launch { retryStalledFusionClient() }
                }
                FdcClient.FdcClientState.Connected -> {
                    coroutineIO.launch { checkFdcClientConnected() }
                }
                FdcClient.FdcClientState.Connecting -> {
                    onFusionStatus?.onFusionStatus(FusionStatus.Connecting)
                }
                FdcClient.FdcClientState.MyAddReConnect -> {
                    // The job is stored so an immediate restart can cancel it; the other launches
                    // here are not tracked.
                    jobRestart = coroutineIO.launch { reconnectFdcClient() }
                }
                else -> {}
            }
        }
    }
    //endregion

    @Suppress("unused")
    override fun onServiceResponseReceived(sender: FdcClient?, serviceResponse: ServiceResponse?) {

    }

    @Suppress("unused")
    override fun onFdcMessageReceived(sender: FdcClient?, fdcMessage: FdcMessage?) {

    }

    //region Lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialize() {
        DFSLog.i("FusionManager is initializing.")
        // Set before the client starts, so any Stopped state reported from here on is treated as
        // unexpected and restarts the client.
        isInitialized = true
        with(FdcClient.getDefault()) {
            addOnFdcClientStateChangedListeners(this@FusionManager)
            addOnFdcServiceResponseReceivedListeners(this@FusionManager)
            addOnFdcMessageReceivedListeners(this@FusionManager)
            // Both values go through toInt, so a stored port or workstation ID that is not an
            // integer throws NumberFormatException here.
            start(
                    SPUtil.getString(SPKeys.MIDDLE_IP),
                    SPUtil.getString(SPKeys.MIDDLE_PORT).toInt(),
                    GlobalData.serialNumber.get(),
                    SPUtil.getString(SPKeys.MIDDLE_WORKSTATION_ID).toInt(),
                    null
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun close() {
        DFSLog.i("FusionManager is closing.")
        // The flags are cleared at once, before the coroutine runs, so the Stopped state caused by
        // stop() below does not trigger a restart.
        isInitialized = false
        isLogin = false
        isFetchPumpInfo = false
        // logout suspends until its listener resumes it; only then are the listeners removed and
        // the client stopped.
        coroutineIO.launch {
            logout()
            with(FdcClient.getDefault()) {
                removeOnFdcClientStateChangedListeners(this@FusionManager)
                removeOnFdcServiceResponseReceivedListeners(this@FusionManager)
                removeOnFdcMessageReceivedListeners(this@FusionManager)
                stop()
            }
        }
    }

    /**
     * Without immediate, the reconnect flag, the counter and any running reconnect job are left as
     * they are.
     */
    fun restart(immediate: Boolean = false) {
        DFSLog.d("Fusion client is restarting.")
        if (immediate) {
            //We want to recreate the FDCClient immediate, so we set these properties.
            isKeepDisconnected = false
            reconnectTime = 0
            if (jobRestart?.isActive == true) {
                jobRestart?.cancel()
            }
        }
        coroutineIO.launch { restartFusionClient() }
    }
    //endregion

    suspend fun loginToFusion(): Boolean =
            suspendCoroutine { coroutineIO.launch { loginToFusionAndResume(it) } }

    /**
     * The pumpId, -1 by default, is passed unchanged to UnsettledOrdersRunnable.
     */
    suspend fun getAllUnsettledOrder(pumpId: Int = -1): DFSResult<List<DeviceClass>> =
            suspendCoroutine { ThreadUtil.io(UnsettledOrdersRunnable(it, pumpId)) }

    internal suspend fun getOrderDetail(deviceClass: DeviceClass): DFSResult<DeviceClass> {
        // Suspends until the callback from OrderDetailCallback resumes it; the work itself runs on
        // ThreadUtil.io.
        return suspendCoroutine { getOrderDetailAsync(deviceClass, OrderDetailCallback(it)) }
    }

    private fun getOrderDetailAsync(dcRaw: DeviceClass, callback: (DFSResult<DeviceClass>) -> Unit) {
        ThreadUtil.io(OrderDetailFetchTask(dcRaw, callback))
    }

    suspend fun clearOrder(dc: DeviceClass): DFSResult<Boolean> {
        // An order already cleared succeeds with no request; otherwise the release token must be
        // present and pass isPositiveInt before it is converted with toInt.
        return if (dc.isClear) {
            DFSResult.success(true)
        } else if (dc.releaseTokenAttribute == null
                || !ValidateUtil.isPositiveInt(dc.releaseTokenAttribute)) {
            DFSResult.fail(R.string.wrong_order_info)
        } else {
            clearOrder(
                    dc.pumpNo,
                    dc.transactionSeqNo,
                    dc.releaseTokenAttribute.toInt())
        }
    }

    /**
     * Suspends until ClearOrderRunnable, given the continuation, resumes it on ThreadUtil.io.
     */
    suspend fun clearOrder(
            pumpId: Int,
            transactionNo: String,
            token: Int
    ): DFSResult<Boolean> =
            suspendCoroutine { ThreadUtil.io(ClearOrderRunnable(it, pumpId, transactionNo, token)) }

    suspend fun lockOrder(dc: DeviceClass, lock: Boolean): DFSResult<Boolean> {
        // Asking for the lock state the order already has succeeds at once, with no request to the
        // client, unless another terminal holds the lock: then Fusion answers.
        return if (dc.isLock == lock && (!lock || SPUtil.isLockByThis(dc))) {
            DFSResult.success(true)
        } else if (dc.releaseTokenAttribute == null
                || !ValidateUtil.isPositiveInt(dc.releaseTokenAttribute)) {
            DFSResult.fail(R.string.wrong_order_info)
        } else {
            lockOrder(
                    dc.pumpNo,
                    dc.transactionSeqNo,
                    dc.releaseTokenAttribute.toInt(),
                    lock)
        }
    }

    /**
     * Suspends until LockOrderTask, given the continuation, resumes it on ThreadUtil.io.
     */
    suspend fun lockOrder(
            pumpId: Int,
            transactionNo: String,
            token: Int,
            lock: Boolean
    ): DFSResult<Boolean> =
            suspendCoroutine { ThreadUtil.io(LockOrderTask(it, pumpId, transactionNo, token, lock)) }

    suspend fun getPumpInfo(): DFSResult<List<NozzleInfo>> {
        // The USE_FCC2 setting, false when absent, picks which FuelInfoApi request supplies the
        // pump info.
        val result = if (!SPUtil.getBoolean(SPKeys.USE_FCC2, false)) {
            FuelInfoApi.requestPumpInfo()
        } else {
            FuelInfoApi.requestPumpInfoFromFCC2()
        }

        // The result is returned unchanged in every case; only the flag and the list depend on it.
        if (result.success && result.data != null) {
            isFetchPumpInfo = true
            if (nozzles.isNotEmpty()) {
                nozzles.clear()
            }
            nozzles.addAll(result.data)

            if (nozzles.size > 1) {
                // Kept sorted by NozzlePhysicalIdComparator so that callers see a stable order
                // whatever the response order was.
                nozzles.sortWith(NozzlePhysicalIdComparator())
            }
        } else {
            isFetchPumpInfo = false
        }

        return result
    }

    internal suspend fun login(): Boolean =
            suspendCoroutine { continuation ->
                val port = SPUtil.getString(SPKeys.MIDDLE_PORT).toInt()
                // The stored port is passed as both of the first two arguments, with the fixed
                // string "00.07".
                FdcClient.getDefault().sendLogonRequestAsync(
                        port,
                        port,
                        "00.07",
                        LoginResponseListener(continuation),
                        timeoutMax
                )
            }
    
    internal suspend fun logout(): Boolean =
            suspendCoroutine { continuation ->
                isLogin = false
                // isLogin is cleared before the request goes out, so it stays false whatever the
                // reply is.
                FdcClient.getDefault().sendLogOffRequestAsync(LogoutResponseListener(continuation), timeoutMax)
            }
}

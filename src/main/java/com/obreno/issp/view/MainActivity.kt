/*
 * The main screen: it shows the station name and logo and an image banner, and hosts a
 * FragmentRouter stack whose first screen is the reconnect fragment. FusionManager reports
 * connection changes through onFusionStatus, which shows a loading dialog, sets the home fragment
 * picked from the order-choice setting, or returns to the reconnect screen. Long-pressing the
 * clock opens PreferenceActivity, and its result decides whether to restart Fusion, fetch pump
 * info again or just rebuild the home. Route changes drive the login token refresher: moving
 * forward stops it, and only a return to the bottom restarts it and runs the locked and uncleared
 * order cleanup.
 */
package com.obreno.issp.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.ActivityMainBinding
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.fusion.FusionStatus
import com.obreno.issp.fusion.callback.OnFusionStatus
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.WindowUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.fragment.FragmentNozzle
import com.obreno.issp.view.fragment.FragmentReconnect
import com.obreno.issp.view.fragment.FragmentSelect
import com.obreno.issp.view.fragment.router.FragmentRouter
import com.obreno.issp.view.fragment.router.OnRouteChangeListener
import com.obreno.issp.view.util.LoadingDialogBuilder
import com.obreno.issp.view.util.LoginTokenRefresher
import com.zalvador.www.waynelib.fdc.FdcClient
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), View.OnClickListener, View.OnLongClickListener,
    OnFusionStatus, OnRouteChangeListener {

    /**
     * The layout is inflated and set as content the first time binding is read, which is in
     * onCreate before any other use.
     */
    private val binding by lazy { DataBindingUtil.setContentView<ActivityMainBinding>(this@MainActivity, R.layout.activity_main) }

    /** 主界面标题栏 */
    class MainViewModel : ViewModel() {
        /**
         * Starts empty and is filled by initView; the layout reads it through
         * binding.mainViewModel.
         */
        val stationName = MutableLiveData<String>("")
    }

    private val mainViewModel by viewModels<MainViewModel>()

    /**
     * Set only through blockBackPress; while true, onBackPressed ignores the back key.
     */
    private var isBlockBackPress: Boolean = false
    /**
     * Holds at most one Fusion loading dialog; setFusionLinkingLoading and every onFusionStatus
     * call dismiss the previous one first.
     */
    private var dialogFusionLinking: AlertDialog? = null

    /** 碎片路由器 */
    val fragmentRouter by lazy { FragmentRouter(this, R.id.fragmentBox) }

    /** Token自动刷新工具类 */
    private val mLoginTokenRefresher = LoginTokenRefresher()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.mainViewModel = mainViewModel
        binding.handler = this
        binding.clock.setOnLongClickListener(this)
        supportActionBar?.hide()

        initView()
        initBanner()

        // FusionManager is a shared object, so onDestroy clears this listener to stop it from
        // calling a destroyed activity.
        FusionManager.onFusionStatus = this
        lifecycle.addObserver(FusionManager)

        fragmentRouter.run {
            setFragmentToolbar(binding.fragmentToolbar)
            setOnRouteChangeListener(this@MainActivity)
            // The reconnect fragment stays at the bottom until a Connected status makes
            // initFragmentEntry set the home fragment.
            push(FragmentReconnect.build())
        }

        // Started here and again in onRouteBackward when the route returns to the bottom;
        // onRouteForward and onDestroy stop it.
        mLoginTokenRefresher.start(this)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not only at creation, so coming back from PreferenceActivity
        // restores fullscreen.
        WindowUtil.setFullscreen(this)
    }

    /** The toolbar's countdown pops fragments, which a stopped activity cannot: it waits while settings cover this screen. */
    override fun onStop() {
        super.onStop()
        fragmentRouter.stopFragmentToolbarTimer()
    }

    override fun onRestart() {
        super.onRestart()
        // The timer resumes only if time is left; a countdown that reached 0 while stopped is not
        // restarted.
        if (binding.fragmentToolbar.countdownTime > 0) fragmentRouter.resumeFragmentToolbarTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogFusionLinking?.dismiss()
        dialogFusionLinking = null
        fragmentRouter.stopFragmentToolbarTimer()
        FusionManager.onFusionStatus = null
        mLoginTokenRefresher.stop()
    }

    /** 不保存实例状态 */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * 设置界面返回后，根据修改项重连Fusion或刷新界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The coroutine waits until the activity is at least started before showing dialogs or
        // changing fragments.
        lifecycleScope.launchWhenStarted {
            when (requestCode) {
                PreferenceActivity.codeRequestResult -> data?.run {
                    val isMiddleModified = this.getBooleanExtra(PreferenceActivity.isMiddleModified, false)
                    val isFuelModified = this.getBooleanExtra(PreferenceActivity.isFuelModified, false)
                    val isChooseOrderTypeModified = this.getBooleanExtra(PreferenceActivity.isChooseOrderTypeModified, false)
                    // The branches are checked in order. A changed middle setting or any state
                    // other than Connected forces a full restart, even if fuel was also changed.
                    // For example, isFuelModified true while Disconnected still restarts. With no
                    // flag set and a live connection, nothing happens.
                    if (isMiddleModified || FusionManager.stateFusion != FdcClient.FdcClientState.Connected) {
                        setFusionLinkingLoading()
                        FusionManager.restart(true)
                    } else if (isFuelModified && FusionManager.stateFusion == FdcClient.FdcClientState.Connected) {
                        // The dialog stays up while the suspending getPumpInfo call runs and is
                        // dismissed before the result is checked.
                        val dialog =
                            LoadingDialogBuilder(this@MainActivity).setLoadingText(R.string.in_get_fuel).show()
                        // 获取加油机信息
                        val result = FusionManager.getPumpInfo()

                        dialog.dismiss()
                        if (result.success) {
                            DFSToastUtil.success(R.string.get_fuel_success)
                            initFragmentEntry()
                        } else {
                            DFSToastUtil.fail(R.string.get_fuel_failed)
                            // A failure goes through the same handler as a status report, so the
                            // screen falls back to the reconnect fragment.
                            onFusionStatus(FusionStatus.ConnectedWithoutInfo)
                        }
                    } else if (isChooseOrderTypeModified) {
                        initFragmentEntry()
                    }
                }
            }
        }
    }

    /** 返回按键被拦截 */
    override fun onBackPressed() {
        if (!isBlockBackPress) super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v) {
            // Tapping the logo or the name fetches session info and the logo name again, then
            // redraws the header from GlobalData.
            binding.stationLogo, binding.stationName -> {
                DFSLog.i("refresh station info")
                lifecycleScope.launchWhenStarted {
                    val resultPhone = SystemApi.sessionInfo()
                    // Phone and business name are updated only when the call succeeds and returns
                    // data; otherwise the old values stay.
                    if (resultPhone.success && resultPhone.data != null) {
                        GlobalData.stationTel.set(resultPhone.data.phoneNumber)
                        GlobalData.businessName.set(resultPhone.data.currentbuName)
                    }
                    val resultLogo = SystemApi.stationLogo()
                    // A blank logo name keeps the previous file name, so initView shows the old
                    // logo.
                    if (resultLogo.success && !resultLogo.data.isNullOrBlank()) {
                        GlobalData.stationLogoFileName.set(resultLogo.data)
                    }
                    initView()
                    DFSToastUtil.success(R.string.refresh_success)
                    // Its result is not used here.
                    SystemApi.paymentParam()
                }
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        // Only a long press on the clock is consumed, by returning true; other views return false.
        return when {
            (v == binding.clock) -> true.also { PreferenceActivity.startForResult(this) }
            else -> false
        }
    }

    override fun onFusionStatus(status: FusionStatus) {
        // The status name is lowercased with the Chinese locale, so the log text does not depend
        // on the device locale.
        DFSLog.i("Fusion output status: ${status.name.lowercase(Locale.CHINESE)}")
        // Each status first dismisses the current loading dialog. Connecting then opens a new one,
        // and every other status leaves none.
        lifecycleScope.launchWhenStarted {
            dialogFusionLinking?.dismiss()
            when (status) {
                FusionStatus.Connecting -> setFusionLinkingLoading()
                FusionStatus.Connected -> {
                    DFSToastUtil.success(R.string.connect_fusion_success)
                    initFragmentEntry()
                }
                // ConnectedWithoutInfo and Disconnected both rebuild the stack down to a new
                // reconnect fragment; they differ only in the toast text.
                FusionStatus.ConnectedWithoutInfo -> {
                    DFSToastUtil.fail(R.string.get_fuel_failed)
                    // 展示重新链接界面
                    fragmentRouter.run {
                        popBottom()
                        replace(FragmentReconnect.build())
                    }
                }
                FusionStatus.Disconnected -> {
                    DFSToastUtil.fail(R.string.disconnect_fusion)
                    fragmentRouter.run {
                        popBottom()
                        replace(FragmentReconnect.build())
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 前进到下一环节。
     */
    override fun onRouteForward() {
        // 停止后台自动刷新登录token
        mLoginTokenRefresher.stop()
    }

    /**
     * 返回到上一环节。
     * @param isBottom 是不是返回到了底部。
     */
    override fun onRouteBackward(isBottom: Boolean) {
        // 只有退回到了底部，才继续后台自动刷新登录token
        if (isBottom) {
            // This runs only when the route is back at the bottom screen, so cleanup and the
            // payment parameter refresh do not run in the middle of a flow.
            mLoginTokenRefresher.start(this)
            handleUnsolvedOrder()
            GlobalScope.launch {
                // 更新支付参数
                SystemApi.paymentParam()
            }
        }
    }

    fun blockBackPress(isBlock: Boolean) {
        isBlockBackPress = isBlock
    }

    private fun initView() {
        // If belongName is empty, only businessName is shown. Otherwise the raw string joins them
        // with a newline, so "A" and "B" give "A\nB".
        mainViewModel.stationName.value = if (GlobalData.belongName.get().isEmpty()) {
            GlobalData.businessName.get()
        } else {
            """${GlobalData.belongName.get()}
${GlobalData.businessName.get()}"""
        }
        if (GlobalData.stationLogoFileName.get().isNotEmpty())
            // The logo is read by file name from filesDir; if the name is empty, the image set by
            // the layout stays.
            binding.stationLogo.setImageURI(
                Uri.fromFile(File(filesDir, GlobalData.stationLogoFileName.get()))
            )
    }

    private fun initBanner() {
        binding.banner.run {
            addBannerLifecycleObserver(this@MainActivity)
            setScrollTime(500)
            // Two fixed drawable resources are the banner's data, and each holder shows its
            // resource id directly.
            setAdapter(object : BannerImageAdapter<Int>(listOf(R.mipmap.banner_1, R.mipmap.banner_2)) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: Int,
                    position: Int,
                    size: Int
                ) {
                    holder.imageView.setImageResource(data)
                }
            })
        }
    }

    /**
     * Called from onActivityResult and onFusionStatus. It replaces any open dialog, so only one
     * exists. The dialog can be cancelled by the user.
     */
    fun setFusionLinkingLoading() {
        dialogFusionLinking?.dismiss()
        dialogFusionLinking =
            LoadingDialogBuilder(this).setTitle(R.string.fusion_in_connect).setLoadingText(R.string.reconnect_fusion_tip)
                .setCancelable(true)
                .show().also {
                    // The dialog has its own window, so it needs fullscreen applied on its own.
                    it?.window?.run { WindowUtil.setFullscreen(this) }
                }
    }

    /**
     * Any stored value other than "nozzle" gives FragmentSelect.
     */
    fun initFragmentEntry() {
        // The "choose order way" setting picks the home every connection success leads to: "all"
        // lets the user choose by nozzle or by oil, "nozzle" goes straight to the nozzle grid.
        fragmentRouter.setHomeFragment(
            if (SPUtil.getString(SPKeys.ORDER_CHOOSE) == "nozzle") FragmentNozzle.build() else FragmentSelect()
        )
    }

    /**
     * 处理未了结的订单。
     * - 首先，处理锁定列表中的订单。
     * - 然后，自动清理未清理的订单。
     */
    private fun handleUnsolvedOrder() {
        // Runs on the IO dispatcher in GlobalScope, so the cleanup is not tied to this activity's
        // lifecycle.
        GlobalScope.launch (Dispatchers.IO) {
            val lockList = SPUtil.getLockOrderList()
            val unclearedList = SPUtil.getUnclearedOrderList()
            if (lockList.isNotEmpty()) {
                lockList
                    // 发送锁定状态命令
                    .map {
                        // Each stored entry must have at least three "-"-separated fields, with a
                        // numeric first and third. For example, "3-1001-7" gives pump 3,
                        // transaction "1001" and token 7.
                        val info = it.split("-")
                        val pumpId = info[0].toInt()
                        val transactionNo = info[1]
                        val token = info[2].toInt()
                        // All unlock requests start before any is awaited, so they run
                        // concurrently. The awaited results keep list order, so index maps each
                        // one back to its lockList entry.
                        async { FusionManager.lockOrder(pumpId, transactionNo, token, false) }
                    }
                    .map { it.await() }
                    .mapIndexed { index, result ->
                        val tip = "auto unlock order ${lockList[index]}"
                        // A success maps to null and is dropped. A failure keeps its entry, and
                        // replaceLockOrderList stores only those, so they are tried again on the
                        // next return to the bottom.
                        if (result.success) {
                            DFSLog.d("$tip succeeded")
                            null
                        } else {
                            DFSLog.d("$tip failed")
                            lockList[index]
                        }
                    }
                    // 挑出处理失败的订单
                    .filterNotNull()
                    .let { SPUtil.replaceLockOrderList(it) }
            }
            // With nothing to clear, expired orders are still removed before leaving.
            if (unclearedList.isEmpty()) {
                SPUtil.removeExpiredWayneOrder()
                return@launch
            }
            // 发送清理订单命令
            unclearedList.map {
                val info = it.split("-")
                val pumpId = info[0].toInt()
                val transactionNo = info[1]
                val token = info[2].toInt()
                // The clear requests run concurrently in the same way as the unlock requests
                // above.
                async { FusionManager.clearOrder(pumpId, transactionNo, token) }
            }
            .map { it.await() }
            .mapIndexed { index, result ->
                val tip = "auto clear order ${unclearedList[index]}"
                if (result.success) {
                    DFSLog.d("$tip succeeded")
                    // A successful clear also deletes the stored order for that entry; failed
                    // entries stay in the uncleared list for the next run.
                    SPUtil.removeWayneOrder(unclearedList[index])
                    null
                } else {
                    DFSLog.d("$tip failed")
                    unclearedList[index]
                }
            }
            // 挑出清理失败的订单
            .filterNotNull()
            .let { SPUtil.replaceUnclearedOrderList(it) }

            // Expired orders are removed on both paths, after any failed clears have been saved.
            SPUtil.removeExpiredWayneOrder()
        }
    }
}

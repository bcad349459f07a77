/*
 * Sets up the Bugly Beta upgrade module and handles its callbacks. init sets the Beta flags,
 * registers this single object as both upgrade listener and upgrade state listener, then
 * initializes Bugly with a debug or release app id. checkUpgrade starts a check, and the outcome
 * returns through onUpgrade and the state callbacks, which show toasts or open UpgradeActivity.
 * Callbacks reach this object only after init has assigned it.
 */
package com.obreno.issp.bugly

import android.content.Context
import android.content.Intent

import com.obreno.issp.DFSApplication
import com.obreno.issp.R
import com.obreno.issp.utils.AppUtil
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.view.UpgradeActivity
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.upgrade.UpgradeListener
import com.tencent.bugly.beta.upgrade.UpgradeStateListener

object BuglyUtil : UpgradeListener, UpgradeStateListener {

    override fun onUpgrade(ret: Int, upgradeInfo: UpgradeInfo?, isManual: Boolean, isSilence: Boolean) {
        // A null upgradeInfo is treated as no update available, so only a toast is shown.
        if (upgradeInfo == null) {
            DFSToastUtil.info(R.string.no_update_version)
        } else {
            // 前往APP更新页面
            val intent = Intent(DFSApplication.instance.applicationContext, UpgradeActivity::class.java)
            // The activity is started from the application context rather than an Activity, which
            // Android allows only with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DFSApplication.instance.applicationContext.startActivity(intent)
        }
    }

    override fun onUpgrading(isManual: Boolean) {
    }

    override fun onDownloadCompleted(isManual: Boolean) {
        // 下载完成可直接安装
    }

    override fun onUpgradeNoVersion(isManual: Boolean) {
        DFSToastUtil.info(R.string.current_version_is_latest)
    }

    override fun onUpgradeFailed(isManual: Boolean) {
        DFSToastUtil.info(R.string.download_fail)
    }

    override fun onUpgradeSuccess(isManual: Boolean) {
        // 下载成功可直接安装
    }

    fun init(applicationContext: Context) {
        // 自动初始化
        Beta.autoInit = true
        // 设置自动下载的端安装
        Beta.autoInstallApk = true
        // 不自动检测更新
        Beta.autoCheckUpgrade = false
        // 自动检测更新时间设置
        Beta.upgradeCheckPeriod = 300000
        // 添加回调
        Beta.upgradeListener = this
        // The same object fills both listener slots because it implements both interfaces.
        Beta.upgradeStateListener = this
        // 调试设置
        val appId = if (AppUtil.isDebug()) "YOUR_DEBUG_BUGLY_APP_ID" else "YOUR_RELEASE_BUGLY_APP_ID"
        // 初始化SDK
        Bugly.init(applicationContext, appId, AppUtil.isDebug())
    }

    fun checkUpgrade() {
        // 检测更新
        Beta.checkUpgrade()
    }
}

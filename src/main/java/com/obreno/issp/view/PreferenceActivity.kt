/*
 * Hosts the preferences screen: it shows FragmentPreference, and when opened for a result it
 * records the current middle, fuel and server connection settings and the order-choice value from
 * SPUtil. On back, it rebuilds those strings and compares them with the recorded ones,
 * regenerating the system or fuel services when theirs changed. When opened for a result it
 * returns change flags to the caller. Clicks from the data-bound layout trigger an upgrade check,
 * close, re-login or a log upload. The log upload zips each log file and sends it over FTP on an
 * IO coroutine, with isSubmitting showing progress.
 */
package com.obreno.issp.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.R
import com.obreno.issp.api.FuelInfoApi
import com.obreno.issp.api.SystemApi
import com.obreno.issp.api.ftp.WayneFTPClient
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.ActivityPreferenceBinding
import com.obreno.issp.utils.AppUtil
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.DeviceUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.WindowUtil
import com.obreno.issp.utils.ZipUtils
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.fragment.FragmentPreference
import com.tencent.bugly.beta.Beta
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PreferenceActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        /**
         * Request code used by startForResult; the three constants below are the Intent extra keys
         * for the boolean flags that onBackPressed returns with RESULT_OK.
         */
        const val codeRequestResult = 1001
        const val isMiddleModified = "isMiddleModified"
        const val isFuelModified = "isFuelModified"
        const val isChooseOrderTypeModified = "isChooseOrderTypeModified"

        fun start(context: Context) {
            val intent = Intent(context, PreferenceActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The "forResult" extra makes onCreate record the settings and makes onBackPressed reply
         * with setResult instead of the default back handling.
         */
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, PreferenceActivity::class.java)
            intent.putExtra("forResult", true)
            activity.startActivityForResult(intent, codeRequestResult)
        }
    }

    /**
     * The first access calls setContentView, which happens in onCreate after super.onCreate, so
     * the layout is inflated and bound there.
     */
    private val binding: ActivityPreferenceBinding by lazy {
        DataBindingUtil.setContentView<ActivityPreferenceBinding>(
                this,
                R.layout.activity_preference
        )
    }

    /**
     * Built with its constructor, so each activity instance gets its own view model starting with
     * isSubmitting false.
     */
    val viewModel = PreferenceViewModel()
    private var isForResult = false
    private var oldMiddleInfo = ""
    private var oldFuelInfo = ""
    private var oldSystemInfo = ""
    private var oldChooseOrderType = ""

    class PreferenceViewModel : ViewModel() {
        val isSubmitting = MutableLiveData(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // The layout routes view clicks to onClick through this handler variable.
        binding.handler = this

        // A restored activity already has its fragment back from the fragment manager, so
        // replacing only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, FragmentPreference())
                    .commit()
        }

        // The settings are recorded only in for-result mode, so only that mode compares against
        // values taken when the screen opened.
        val forResult = intent.getBooleanExtra("forResult", false)
        if (forResult) {
            isForResult = true
            oldMiddleInfo = makeMiddleInfo()
            oldFuelInfo = makeFuelInfo()
            oldSystemInfo = makeSystemInfo()
            oldChooseOrderType = SPUtil.getString(SPKeys.ORDER_CHOOSE)
        } else {
            isForResult = false
        }
    }

    override fun onResume() {
        super.onResume()
        WindowUtil.setFullscreen(this)
    }

    override fun onBackPressed() {
        // Each pair is compared as a joined string, so a change to any single key in the group
        // marks the whole group modified.
        val hasMiddleModified = oldMiddleInfo != makeMiddleInfo()
        val hasFuelModified = oldFuelInfo != makeFuelInfo()
        val hasSystemModified = oldSystemInfo != makeSystemInfo()
        // A server change regenerates all services, while a fuel change regenerates only the fuel
        // service. This runs in both modes, before the activity closes.
        if (hasSystemModified) {
            SystemApi.regenerateAllService()
        }
        if (hasFuelModified) {
            FuelInfoApi.generateService()
        }

        if (isForResult) {
            val intent =
                    Intent().apply {
                        putExtra(
                                isMiddleModified, hasMiddleModified
                        )
                        putExtra(isFuelModified, hasFuelModified)
                        // The order choice is compared as a raw SPUtil string rather than through
                        // a make* helper.
                        putExtra(
                                isChooseOrderTypeModified, oldChooseOrderType != SPUtil.getString(SPKeys.ORDER_CHOOSE)
                        )
                    }
            // The result must be set before finish so the caller's onActivityResult receives these
            // flags.
            this.setResult(RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by reference against the binding's fields, so a clicked view not
        // listed here does nothing.
        if (v == binding.checkUpdate) {
            Beta.checkUpgrade()
        } else if (v == binding.buttonClose) {
            onBackPressed()
        } else if (v == binding.buttonReLogin) {
            // The login state and stored credentials are cleared before LoginActivity starts with
            // autoLogin false, so the login screen has no saved password or token to reuse. This
            // activity is not finished here.
            GlobalData.isLogin = false
            GlobalData.password.set("")
            GlobalData.accessToken.set("")
            GlobalData.accessTokenExpire.set(0L)
            LoginActivity.start(this, bundleOf(LoginActivity.autoLogin to false))
        } else if (v == binding.uploadLog) {
            uploadLog()
        }
    }

    private fun makeMiddleInfo(): String {
        // Joins IP, port and workstation id with ", ", for example "A", "80" and "3" give "A, 80,
        // 3", used only as a comparison key.
        return ("${SPUtil.getString(SPKeys.MIDDLE_IP)}, ${SPUtil.getString(SPKeys.MIDDLE_PORT)}, ${SPUtil.getString(
                SPKeys.MIDDLE_WORKSTATION_ID
        )}")
    }

    private fun makeFuelInfo(): String {
        return ("${SPUtil.getString(SPKeys.FUEL_IP)}, ${SPUtil.getString(SPKeys.FUEL_PORT)}")
    }

    private fun makeSystemInfo(): String {
        // Joins the domain and the config, base, trx and assets ports in that order into one
        // comparison key.
        return ("${SPUtil.getString(SPKeys.SERVER_DOMAIN)}, ${SPUtil.getString(
                SPKeys.SERVER_PORT_CONFIG
        )}, ${SPUtil.getString(SPKeys.SERVER_PORT_BASE)}, ${SPUtil.getString(
                SPKeys.SERVER_PORT_TRX
        )}, ${SPUtil.getString(SPKeys.SERVER_PORT_ASSETS)}")
    }

    private fun processUpdate() {
        lifecycleScope.launch {
            val currentVersion = AppUtil.getVersionName()
            DFSLog.i("current version is $currentVersion")
            viewModel.isSubmitting.value = true
            val result = SystemApi.remoteVersion()
            viewModel.isSubmitting.value = false
            if (result.success && result.data != null) {
                val versionInfo = result.data
                if (versionInfo.versionList.isEmpty()) {
                    DFSLog.e("check version update: no update")
                    DFSToastUtil.fail(R.string.no_update_version)
                    return@launch
                } else {
                    val remoteVersion = versionInfo.versionList.last()
                    val compare =
                            AppUtil.compareVersion(remoteVersion.version, currentVersion)
                    if (compare <= 0) {
                        DFSLog.i("latest version check: ${remoteVersion.version}")
                        DFSToastUtil.fail(R.string.current_version_is_latest)
                        return@launch
                    }
                    UpgradeActivity.start(
                            this@PreferenceActivity,
                            remoteVersion.version,
                            remoteVersion.name,
                            remoteVersion.info
                    )
                }
            } else {
                DFSLog.e("latest version check failed: ${result.message}")
                DFSToastUtil.fail(
                        StringUtil.get(
                                R.string.fail_behave_reason,
                                StringUtil.get(R.string.check_update),
                                result.message
                        )
                )
                return@launch
            }
        }
    }

    private fun uploadLog() {
        // Set on the main thread before the IO coroutine starts, so the progress state is already
        // showing during the file work.
        viewModel.isSubmitting.value = true
        GlobalScope.launch(Dispatchers.IO) {
            // log files are stored without an extension
            val localFiles = File(DFSLog.folder).listFiles { file ->
                file.isFile && file.extension.isEmpty()
            }
            if (localFiles == null || localFiles.isEmpty()) {
                // LiveData's value setter must run on the main thread, so the reset goes through
                // lifecycleScope, which runs on the main dispatcher. The same applies after the
                // upload loop.
                lifecycleScope.launch { viewModel.isSubmitting.value = false }
                DFSToastUtil.fail(R.string.no_log)
                return@launch
            }
            val failList = ArrayList<String>()
            val ftpClient = WayneFTPClient(
                    "http://logs.example".replace("http://", ""), "ftp-user", "FTP_PASSWORD_PLACEHOLDER"
            )
            // Each device uploads into its own remote folder named by its generated serial number.
            val remoteFolder = "/isspt/log/${DeviceUtil.generateSerialNumber()}"
            ftpClient.connect()
            localFiles.forEach {
                // The zip is written next to the log as "<name>.zip". It is deleted after the
                // upload attempt whatever the upload result, so only the original log stays.
                val zipFilePath = "${it.absolutePath}.zip"
                val resultZip = ZipUtils.buildZip(it.absolutePath, zipFilePath, true)
                if (resultZip) {
                    val zipFile = File(zipFilePath)
                    val resultUpload = ftpClient.uploadFile(
                            zipFile,
                            remoteFolder
                    )
                    zipFile.delete()
                    if (!resultUpload) {
                        // Failures are tracked by log file name so they can be listed in the
                        // partial-failure message.
                        failList.add(it.name)
                    }
                } else {
                    failList.add(it.name)
                }
            }
            ftpClient.close()
            lifecycleScope.launch {
                viewModel.isSubmitting.value = false
            }
            // If every file failed, a failure toast is shown. If only some failed, for example 1
            // of 3, a success toast lists the failed names. Otherwise the done message is shown.
            if (localFiles.size == failList.size) {
                DFSToastUtil.fail(R.string.log_upload_fail)
            } else if (failList.isNotEmpty()) {
                DFSToastUtil.success(
                        StringUtil.get(
                                R.string.log_upload_fail_partly,
                                failList.joinToString()
                        )
                )
            } else {
                DFSToastUtil.success(R.string.log_upload_done)
            }
        }
    }
}

/*
 * Shows the upgrade that Bugly Beta reports and lets the user download, resume, cancel or install
 * it from one action button. Beta's download callbacks store the latest DownloadTask and its
 * status in UpdateViewModel. An observer on taskStatus turns that status into the button's label
 * or hides the button, and onClick reads the same status to pick the next action. The listener is
 * registered in onCreate and unregistered in onDestroy. The view model outlives configuration
 * changes, so status, progress and task survive a rotation.
 */
package com.obreno.issp.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obreno.issp.R
import com.obreno.issp.databinding.ActivityUpdateBinding
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.NetworkUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.TimeUtil
import com.obreno.issp.utils.WindowUtil
import com.obreno.issp.utils.download.DownloadAction
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask

import java.io.File

/**
 * Shows the available upgrade and downloads / installs it through Bugly Beta
 */
class UpgradeActivity : AppCompatActivity(), View.OnClickListener, DownloadListener {

    companion object {

        /**
         * The three extra keys must match the ones check reads back.
         */
        fun start(context: Context, version: String, remoteFileName: String, description: String) {
            val intent = Intent(context, UpgradeActivity::class.java)
            intent.putExtra("version", version)
            intent.putExtra("remoteFileName", remoteFileName)
            intent.putExtra("description", description)
            context.startActivity(intent)
        }
    }

    /**
     * The first access, in onCreate, inflates activity_update and sets it as the content view, so
     * binding must not be touched before onCreate.
     */
    private val binding: ActivityUpdateBinding by lazy {
        DataBindingUtil.setContentView<ActivityUpdateBinding>(this, R.layout.activity_update)
    }
    private val viewModel by viewModels<UpdateViewModel>()

    private var remoteFileName: String = ""
    private var localFileName: String = ""

    /** Kept by the view model with the status it goes with, so a recreated screen still has it. */
    private var downloadTask: DownloadTask?
        get() = viewModel.downloadTask
        set(value) { viewModel.downloadTask = value }
    private var downloadAction: DownloadAction? = null
    private var upgradeInfo: UpgradeInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.handler = this
        // Registered before the button can start a download, so every callback for the task
        // reaches this screen.
        Beta.registerDownloadListener(this)
        // The screen expects Beta to have upgrade info; if it has none, the first !! below throws
        // NullPointerException.
        upgradeInfo = Beta.getUpgradeInfo()
        viewModel.version.value = upgradeInfo!!.versionName
        viewModel.versionFeature.value = upgradeInfo!!.newFeature
        viewModel.versionPublishTime.value = TimeUtil.dateFormat(upgradeInfo!!.publishTime)
        viewModel.progress.observe(this) {
            binding.progressView.progress = it
        }
        // Called for each value set, including the initial 0 from UpdateViewModel. Visibility is
        // reset to true first, so only status 2 hides the button. The labels give each code's
        // meaning here: 0 start, 1 install, 3 continue, 4 and 5 retry.
        viewModel.taskStatus.observe(this) {
            viewModel.buttonVisible.value = true
            when (it) {
                null -> {
                    // no op
                }
                0 -> {
                    viewModel.buttonText.value = StringUtil.get(R.string.start_upgrade)
                }
                1 -> {
                    viewModel.buttonText.value = StringUtil.get(R.string.install_app)
                }
                2 -> {
                    viewModel.buttonVisible.value = false
                }
                4, 5 -> {
                    viewModel.buttonText.value = StringUtil.get(R.string.retry)
                }
                3 -> {
                    viewModel.buttonText.value = StringUtil.get(R.string.continue_upgrade)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        WindowUtil.setFullscreen(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Beta.unregisterDownloadListener()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.buttonAction -> {
                when (viewModel.taskStatus.value) {
                    null -> {
                        // no op
                    }
                    0 -> {
                        // The new task's status is pushed at once, so the button changes without
                        // waiting for a callback.
                        downloadTask = Beta.startDownload()
                        viewModel.taskStatus.value = downloadTask!!.status
                    }
                    4, 3, 5 -> {
                        // Retry and continue share this path. When offline, the user only gets a
                        // toast and the status stays as it was. When downloadTask is null, the
                        // safe call does nothing.
                        if (NetworkUtil.isAvailable(this)) {
                            // Resumes only when the task is neither finished nor already
                            // downloading.
                            if ((downloadTask == null || downloadTask!!.status != 1) && (downloadTask == null || 2 != downloadTask!!.status)) {
                                downloadTask?.download()
                            }
                        } else {
                            DFSToastUtil.fail(R.string.network_none)
                        }
                    }
                    1 -> {
                        // Hands Beta the saved file of the finished task; with no task, null is
                        // passed.
                        Beta.installApk(downloadTask?.saveFile)
                    }
                }
            }
            binding.buttonCancel -> {
                // Stop and cancel run before finish, because onDestroy then unregisters the
                // listener and this screen hears nothing later.
                downloadTask?.stop()
                Beta.cancelDownload()
                finish()
            }
            else -> {
                // no op
            }
        }
    }

    override fun onReceive(task: DownloadTask) {
        downloadTask = task
        // Set only on change, so progress ticks don't rerun the observer that rewrites the button.
        if (task.status != viewModel.taskStatus.value) {
            viewModel.taskStatus.value = task.status
        }
        // The percentage is computed in float: 512 saved of 2048 total gives 100*512/2048F = 25F.
        // A zero or unknown length gives 0F and avoids dividing by zero.
        viewModel.progress.value = if (task.savedLength > 0 && task.totalLength > 0) 100 * task.savedLength / task.totalLength.toFloat() else 0F
    }

    override fun onCompleted(task: DownloadTask) {
        // Always set, even when unchanged, so the observer refreshes the button when the download
        // ends.
        downloadTask = task
        viewModel.taskStatus.value = task.status
    }

    override fun onFailed(task: DownloadTask, code: Int, msg: String) {
        downloadTask = task
        viewModel.taskStatus.value = task.status
        // When the device is offline at failure time, a no-network message replaces Beta's text.
        viewModel.errorText.value = if (!NetworkUtil.isAvailable(this)) StringUtil.get(R.string.cant_download_no_net) else msg
    }

    private fun check() {
        viewModel.version.value = intent.getStringExtra("version") ?: ""
        viewModel.versionFeature.value = intent.getStringExtra("description") ?: ""
        val remoteFileName = intent.getStringExtra("remoteFileName")
        if (remoteFileName.isNullOrBlank()) {
            DFSToastUtil.fail(R.string.invalid_version_file)
            finish()
            return
        }
        this.remoteFileName = remoteFileName

        download()
    }

    private fun download() {

    }

    private fun installApk() {
        val directory: File? = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (directory != null) {
            val filePath: String = (directory.absolutePath + "/" + localFileName)
            val file = File(filePath)
            if (!file.isFile) {
                DFSToastUtil.fail(R.string.cant_find_local_file)
                finish()
                return
            }
            // Remove other apk files left in the same folder
            file.parentFile?.let { parent ->
                parent.list()?.forEach {
                    val childFile = File(parent, it)
                    if (childFile.absolutePath != file.absolutePath && childFile.isFile) {
                        if (childFile.name.endsWith("apk")) {
                            childFile.delete()
                        }
                    }
                }
            }

            val contentUri = FileProvider.getUriForFile(
                    this@UpgradeActivity,
                    packageName + ".fileProvider",
                    file
            )
            val install = Intent(Intent.ACTION_VIEW)
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 给目标应用⼀个临时授权
            install.setDataAndType(
                    contentUri,
                    "application/vnd.android.package-archive")
            startActivity(install)
        }
    }

    /**
     * The initial values describe the screen before Beta reports anything: status 0 shows the
     * start button, and version stays 1.0.0 until onCreate overwrites it.
     */
    class UpdateViewModel : ViewModel() {

        val version = MutableLiveData("1.0.0")
        val versionFeature = MutableLiveData("")
        val versionPublishTime = MutableLiveData("")
        val progress = MutableLiveData(0F)
        val taskStatus = MutableLiveData(0)
        /**
         * A plain field, since nothing observes it; it is read and written only through the
         * activity's downloadTask property.
         */
        var downloadTask: DownloadTask? = null
        val buttonText = MutableLiveData(StringUtil.get(R.string.start_upgrade))
        val buttonVisible = MutableLiveData(true)
        val errorText = MutableLiveData("")
    }
}

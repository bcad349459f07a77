/*
 * Shows the login form and signs the user in, then opens the main screen. The form fields live in
 * a retained view model, seeded from the credentials stored in GlobalData. On creation the screen
 * can show a message passed in the intent. Unless auto-login is turned off, it either skips
 * straight to the main screen when already logged in or submits the stored credentials. A
 * successful submit sets the login flag, fetches three follow-up values concurrently into
 * GlobalData, and then replaces this screen with MainActivity.
 */
package com.obreno.issp.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.bugly.BuglyUtil
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.ActivityLoginBinding
import com.obreno.issp.utils.PermissionUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    class LoginViewModel : ViewModel() {
        val accountName = MutableLiveData(GlobalData.accountName.get())
        val password = MutableLiveData(GlobalData.password.get())
        val submitting = MutableLiveData(false)
    }

    companion object {
        /**
         * Guards against launching a second login screen. It is set in start before the activity
         * exists and cleared only in onDestroy, so calls in between do nothing.
         */
        var isStarted = false
            private set
        fun start(context: Context, extras: Bundle) {
            if (isStarted) return
            isStarted = true
            val intent = Intent(context, LoginActivity::class.java)
            // These flags clear the existing task, so the login screen becomes the only activity
            // and back cannot return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtras(extras)
            context.startActivity(intent)

        }

        const val loginMessage = "loginMessage"
        const val autoLogin = "autoLogin"
    }

    override fun onDestroy() {
        super.onDestroy()
        isStarted = false
    }

    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * Lazy, so setContentView runs on the first access in onCreate; the snackbar below depends on
     * this binding too.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ActivityLoginBinding>(
            this, R.layout.activity_login
        )
    }
    /**
     * Shown for 4000 ms and anchored to the form; the same instance is reused for every message,
     * so a new text replaces the old one.
     */
    private val snackbar by lazy { Snackbar.make(binding.loginForm, "", 4000).apply { this.anchorView = binding.loginForm } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.loginViewModel = loginViewModel
        binding.buttonLogin.setOnClickListener(this)
        binding.buttonPreference.setOnClickListener(this)
        //检查权限
        PermissionUtil.requestPermissions(this)
        //显示可能存在的登录信息
        intent.getStringExtra(loginMessage)?.apply {
            if (this.isNotBlank()) {
                snackbar.setText(this).show()
            }
        }
        //如果登录成功后跳转到MainActivity,自动下一步
        if (intent.getBooleanExtra(autoLogin, true)) {
            if (GlobalData.isLogin) {
                startMain()
                return
            }
            // Auto-submits only when both stored values are non-blank; otherwise the user fills
            // the form in by hand.
            if (!loginViewModel.accountName.value.isNullOrBlank() && !loginViewModel.password.value.isNullOrBlank()) {
                submit()
                return
            }
        }
        //检查更新
        BuglyUtil.checkUpgrade()
    }

    //按钮点击回调
    override fun onClick(v: View?) {
        if (v == binding.buttonLogin) {
            submit()
        } else if (v == binding.buttonPreference) {
            PreferenceActivity.start(this)
        }
    }

    //禁用后退键
    override fun onBackPressed() {
        // Anything but an explicit false, including null, blocks back while a login is running.
        if (loginViewModel.submitting.value != false) return
        super.onBackPressed()
    }

    private fun submit() {
        // Ignores repeated clicks. lifecycleScope runs on the main dispatcher with immediate
        // dispatch, so the flag is already true before submit returns.
        if (loginViewModel.submitting.value == true) {
            return
        }
        //异步线程网络请求
        lifecycleScope.launch {
            loginViewModel.submitting.value = true
            val accountName = loginViewModel.accountName.value
            val password = loginViewModel.password.value
            // Blank input clears the flag and stops before any network call, so the button works
            // again.
            if (accountName.isNullOrBlank()) {
                snackbar.setText(R.string.input_not_right).show()
                loginViewModel.submitting.value = false
                return@launch
            }
            if (password.isNullOrBlank()) {
                snackbar.setText(R.string.input_not_right).show()
                loginViewModel.submitting.value = false
                return@launch
            }
            val loginResult = SystemApi.login(accountName, password)
            if (!loginResult.success) {
                snackbar.setText(StringUtil.get(R.string.login_fail_reason, loginResult.message)).show()
                loginViewModel.submitting.value = false
                return@launch
            }
            // The login flag is set before the follow-up requests; their failures are only
            // skipped, and navigation still happens.
            GlobalData.isLogin = true
            // The three requests run concurrently as children of this coroutine and are awaited in
            // order. Each result is applied only when it succeeded with non-null data.
            val sessionInfoDeferred = async { SystemApi.sessionInfo() }
            val stationLogoDeferred = async { SystemApi.stationLogo() }
            val paymentParamDeferred = async { SystemApi.paymentParam() }
            sessionInfoDeferred.await().let {
                // The phone number must also be non-blank, so an empty value never overwrites a
                // stored one.
                if (it.success && it.data != null && !it.data.phoneNumber.isNullOrBlank()) {
                    DFSLog.d("station phone: ${it.data.phoneNumber}")
                    GlobalData.stationTel.set(it.data.phoneNumber)
                }
            }

            stationLogoDeferred.await().let {
                if (it.success && it.data != null) {
                    DFSLog.d("station logo file: ${it.data}")
                    GlobalData.stationLogoFileName.set(it.data)
                }
            }

            paymentParamDeferred.await().let {
                if (it.success && it.data != null) {
                    GlobalData.paymentId.set(it.data.PaymentId)
                    GlobalData.paymentName.set(it.data.DispalyName)
                }
            }
            startMain()
            // The flag is reset after finish because it lives on the view model, not on the
            // finishing screen.
            loginViewModel.submitting.value = false
        }.invokeOnCompletion {
            // A request cut short (the screen recreated meanwhile) frees the retained form too.
            if (it != null) loginViewModel.submitting.postValue(false)
        }
    }

    /**
     * Finishing removes the login screen, so back from the main screen does not return here.
     */
    private fun startMain() {
        MainActivity.start(this)
        finish()
    }
}

/*
 * Keeps the login session alive by logging in again with the stored account name and password
 * shortly before the access token expires, on a background coroutine. Each success schedules the
 * next refresh by calling start again. A failure marks the user logged out, shows a toast,
 * finishes the given activity and opens the login screen with auto-login off. start cancels any
 * earlier active job first, so at most one pending refresh is held.
 */
package com.obreno.issp.view.util

import android.app.Activity
import androidx.core.os.bundleOf
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.view.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginTokenRefresher {
    private var job: Job? = null

    fun start(activity: Activity) {
        stop()
        job = GlobalScope.launch(Dispatchers.IO) {
            // Refresh eight minutes before the access token expires
            delay(GlobalData.accessTokenExpire.get() - 60000 * 8 - System.currentTimeMillis())
            val accountName: String = GlobalData.accountName.get()
            val password: String = GlobalData.password.get()
            val result = SystemApi.login(accountName, password)
            if (result.success) {
                DFSLog.d("loginToken refresh succeeded")
                // start calls stop, which cancels this still-active job, but this is its last
                // step, and the new job is launched in GlobalScope, so the next refresh still
                // runs.
                start(activity)
            } else {
                DFSLog.d("loginToken refresh failed: ${result.message}")
                GlobalData.isLogin = false
                val message = StringUtil.get(R.string.fail_refresh_login)
                DFSToastUtil.fail(message)
                activity.finish()

                LoginActivity.start(activity, bundleOf(LoginActivity.autoLogin to false, LoginActivity.loginMessage to message))
            }
        }
    }

    fun stop() {
        // Does nothing when no job was started or the previous one has already finished.
        if (job?.isActive == true) {
            job?.cancel()
        }
    }
}

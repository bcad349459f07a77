/*
 * Application subclass that stores itself in a static field at startup, then sets up leak
 * detection, the toast helper and Bugly.
 */
package com.obreno.issp

import android.app.Application
import com.obreno.issp.bugly.BuglyUtil
import com.obreno.issp.utils.DFSToastUtil
import com.squareup.leakcanary.LeakCanary

class DFSApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this

        LeakCanary.install(this)   // 内存泄漏

        // init DFSToastUtil
        DFSToastUtil.init(this)

        // 升级检查之前初始化 Bugly
        BuglyUtil.init(this)
    }

    companion object {
        /**
         * Set in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: DFSApplication
    }
}

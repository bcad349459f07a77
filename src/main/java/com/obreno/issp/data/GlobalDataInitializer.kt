/*
 * Registers GlobalData with AndroidX App Startup, so that create runs GlobalData.init only after
 * DFSUtilsInitializer has set up preferences.
 */
package com.obreno.issp.data

import android.content.Context

import androidx.startup.Initializer

import com.obreno.issp.utils.DFSUtilsInitializer

class GlobalDataInitializer : Initializer<GlobalData> {

    override fun create(context: Context): GlobalData {
        GlobalData.init()
        return GlobalData
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // 依赖SPUtil的初始化
        return mutableListOf(DFSUtilsInitializer::class.java)
    }
}

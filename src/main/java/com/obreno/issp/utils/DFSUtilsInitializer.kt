package com.obreno.issp.utils

import android.content.Context
import androidx.startup.Initializer
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPUtil
import java.io.File

/**
 * Started by androidx.startup before the Application's onCreate: strings first, since SPKeys
 * reads them, then preferences and the log folder.
 */
class DFSUtilsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        StringUtil.init(context)
        SPUtil.init(context)
        // Log files go to the app's private files directory.
        DFSLog.folder = File(context.filesDir, "log").absolutePath
    }

    /**
     * With no dependencies, no other initializer has to run first.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}

package com.obreno.issp.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads string resources without an activity at hand. init runs from DFSUtilsInitializer, before
 * the Application's onCreate, because SPKeys reads its keys through here.
 */
object StringUtil {
    /**
     * A get before init throws, as this lateinit field is still unset.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        // The application context is kept, so no activity outlives its screen here.
        this.context = context.applicationContext ?: context
    }

    /**
     * Both StringUtil.get(id, args) and StringUtil[id] land here.
     */
    operator fun get(@StringRes id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)
}

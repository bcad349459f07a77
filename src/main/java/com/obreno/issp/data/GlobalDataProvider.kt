/*
 * Wraps one value and mirrors it into shared preferences as JSON through a shared Gson instance.
 * get parses the stored string, falling back to the JSON of the initial value, and set updates
 * memory and storage together. converterToGSON supplies a generic Type for Gson when the value's
 * runtime class is not enough.
 */
package com.obreno.issp.data

import com.obreno.issp.utils.sp.SPUtil
import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * Values are persisted as JSON strings under spKey; an empty key keeps the value in memory only.
 */
class GlobalDataProvider<T : Any> constructor(private var value: T, private val spKey: String = "") {

    private var convertType: Type? = null
    private var isInit = false
    /**
     * This is the runtime class of the initial value, which loses generic element types such as
     * those of a list.
     */
    private var cls: Class<out T> = value.javaClass
    /**
     * This is computed at construction while convertType is still null, so it always uses cls.
     */
    private val stringDefaultValue = gson.toJson(value, convertType ?: cls)

    fun get(): T {
        // With a key, the stored string takes precedence over the in-memory value.
        if (!isInit && spKey.isNotEmpty()) SPUtil.getString(spKey, stringDefaultValue).apply {
            value = gson.fromJson(this, convertType ?: cls)
        }
        return value
    }

    fun set(v: T) {
        this.value = v
        if (spKey.isNotEmpty()) {
            gson.toJson(v, convertType ?: cls).apply {
                SPUtil.putString(spKey, this)
            }
        }
    }

    /**
     * This returns this so it can be chained onto the constructor, and it affects only the get and
     * set calls made afterwards.
     */
    fun converterToGSON(type: Type): GlobalDataProvider<T> {
        this.convertType = type
        return this
    }

    companion object {
        private val gson = Gson()
    }
}

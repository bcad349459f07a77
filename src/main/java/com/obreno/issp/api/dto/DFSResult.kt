/*
 * Wraps an outcome as a success flag, a typed payload and a message; the private constructor
 * leaves only the companion factories to build one.
 */
package com.obreno.issp.api.dto

import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil

class DFSResult<T> private constructor(val success: Boolean = true, val data: T, val message: String = "success") {
    companion object {
        fun <T> success(obj: T) = DFSResult<T>(true, obj, "success")
        fun <T> success(obj: T, msg: String) = DFSResult<T>(true, obj, msg)
        /**
         * Stores null cast to T as data, so callers should check success before reading data.
         */
        fun <T> fail(msg: String): DFSResult<T> {
            // DNS lookup failures are shown as a localized host error instead of the raw message
            return DFSResult<T>(false, null as T, if(msg.contains("No address associated with hostname", true)) StringUtil.get(R.string.network_error_host_error) else msg)
        }
        /**
         * Resolves the resource text first, then goes through fail(String) so the hostname check
         * still applies.
         */
        fun <T> fail(id: Int): DFSResult<T> {
            return fail(StringUtil.get(id))
        }
        /**
         * Keeps the given payload and uses the resource text directly, skipping the hostname
         * check.
         */
        fun <T> fail(obj: T, id: Int) = DFSResult<T>(false, obj, StringUtil.get(id))
    }
}

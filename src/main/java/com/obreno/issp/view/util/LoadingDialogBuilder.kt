/*
 * Builds a Material alert dialog whose content view is the inflated layout_loading layout, with a
 * text line callers can set. The setTitle and setCancelable overrides return this subclass, so
 * chained calls can still reach setLoadingText.
 */
package com.obreno.issp.view.util

import android.view.View
import android.widget.TextView
import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LoadingDialogBuilder(context: MainActivity) : MaterialAlertDialogBuilder(context) {
    private val loadingView = View.inflate(context, R.layout.layout_loading, null)
    private val loadingText = this.loadingView.findViewById<TextView>(R.id.loadingTip)

    override fun setTitle(titleId: Int): LoadingDialogBuilder {
        super.setTitle(titleId)
        return this
    }

    override fun setCancelable(cancelable: Boolean): LoadingDialogBuilder {
        super.setCancelable(cancelable)
        return this
    }

    /**
     * Property initializers and init blocks run in declaration order, so loadingView is already
     * inflated when it becomes the dialog's view.
     */
    init {
        setView(loadingView)
    }

    fun setLoadingText(stringId: Int): LoadingDialogBuilder {
        // Resolves the resource id through StringUtil, then reuses the String overload.
        return setLoadingText(StringUtil.get(stringId))
    }

    fun setLoadingText(string: String): LoadingDialogBuilder {
        loadingText.text = string
        return this
    }
}

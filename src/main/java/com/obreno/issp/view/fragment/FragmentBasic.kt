/*
 * Base fragment whose open properties let subclasses override the title, countdown, action bar and
 * button settings, with helpers that show a cancelable loading dialog and navigate through the
 * hosting MainActivity's router.
 */
package com.obreno.issp.view.fragment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.MainActivity
import com.obreno.issp.view.util.LoadingDialogBuilder

open class FragmentBasic : Fragment() {
    open val title: String = StringUtil.get(R.string.app_name)

    open val countdownTime: Int = 60

    open val useActionBar: Boolean = true

    open val showButtonBack: Boolean = true

    open val showButtonHome: Boolean = true

    fun loading(stringId: Int): AlertDialog = loading(StringUtil.get(stringId))

    /**
     * Throws if the fragment is detached or hosted outside MainActivity; callers must dismiss the
     * returned dialog themselves.
     */
    private fun loading(msg: String): AlertDialog = LoadingDialogBuilder(requireContext() as MainActivity)
        .setLoadingText(msg)
        .setCancelable(true)
        .show()

    fun home() {
        (requireActivity() as MainActivity).fragmentRouter.popBottom()
    }

    fun back() {
        (requireActivity() as MainActivity).fragmentRouter.pop()
    }
}

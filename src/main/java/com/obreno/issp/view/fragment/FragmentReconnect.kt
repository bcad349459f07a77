/*
 * Screen shown when the fuel controller link needs attention, offering either a reconnect button
 * or a fetch-info button depending on the fusion client state, plus a button into settings. Clicks
 * go to onClick, which either restarts FusionManager or runs checkFusion in a coroutine under a
 * loading dialog and, on success, asks MainActivity to build the entry fragment. checkFusion logs
 * in and then fetches pump info, skipping any step FusionManager already reports as done.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.obreno.issp.R
import com.obreno.issp.databinding.FragmentReconnectBinding
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.view.MainActivity
import com.obreno.issp.view.PreferenceActivity
import com.zalvador.www.waynelib.fdc.FdcClient

/**
 * Instances come only from build, since the constructor is private.
 */
class FragmentReconnect private constructor() : FragmentBasic(), View.OnClickListener {
    companion object {
        fun build(): FragmentReconnect = FragmentReconnect()
    }

    override val useActionBar: Boolean = false
    override val countdownTime = -1
    private lateinit var binding: FragmentReconnectBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created once and reused when the view is recreated, so the button choice
        // below reflects the fusion state at first creation only.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_reconnect, container, false
            )
            binding.lifecycleOwner = viewLifecycleOwner
            binding.handler = this
            if (FusionManager.stateFusion == FdcClient.FdcClientState.Stopped
                || FusionManager.stateFusion == FdcClient.FdcClientState.MyAddReConnect
            ) {
                binding.buttonReconnect.visibility = View.VISIBLE
                binding.buttonFetchInfo.visibility = View.GONE
            } else {
                binding.buttonReconnect.visibility = View.GONE
                binding.buttonFetchInfo.visibility = View.VISIBLE
            }
        }

        return binding.root
    }


    override fun onClick(v: View?) {
        if (v == binding.buttonReconnect) {
            FusionManager.restart(true)
            (requireActivity() as MainActivity).setFusionLinkingLoading()
        } else if (v == binding.buttonFetchInfo) {
            // launchWhenStarted suspends the block while the fragment is below STARTED, and
            // lifecycleScope cancels it when the fragment is destroyed.
            lifecycleScope.launchWhenStarted {
                val dialog: AlertDialog = loading(R.string.in_get_fuel)
                if (checkFusion()) {
                    DFSToastUtil.success(R.string.get_fuel_success)
                    (requireActivity() as MainActivity).initFragmentEntry()
                } else {
                    DFSToastUtil.fail(R.string.get_fuel_failed)
                }
                dialog.dismiss()
            }
        } else if (v == binding.buttonPreference) {
            PreferenceActivity.startForResult(requireActivity())
        }
    }

    /**
     * Each step shows its own loading dialog, on top of the caller's, and dismisses it before
     * checking the result; the first failing step shows its own toast and returns false, after
     * which the caller also shows get_fuel_failed.
     */
    suspend fun checkFusion(): Boolean {
        if (!FusionManager.isLogin) {

            val loginDialog = loading(R.string.in_login_fusion)
            val loginResult = FusionManager.loginToFusion()
            loginDialog.dismiss()

            if (!loginResult) {
                DFSToastUtil.fail(R.string.fusion_login_failed)
                return false
            }
        }

        if (!FusionManager.isFetchPumpInfo) {
            val dialog = loading(R.string.in_get_fuel)
            val result = FusionManager.getPumpInfo()
            dialog.dismiss()
            if (!result.success) {
                DFSToastUtil.fail(R.string.get_fuel_failed)
                return false
            }
        }
        return true
    }

}

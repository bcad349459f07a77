/*
 * Shows a start screen offering a nozzle choice or the order list, along with the device serial
 * number and the app version. Both choices are blocked while GlobalData.paymentId holds -1: a
 * failure toast appears and SystemApi.paymentParam() is launched, so the user must tap again
 * later. A long press on the device number opens PreferenceActivity. The binding is inflated once
 * and reused by later onCreateView calls.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.FragmentSearchTypeBinding
import com.obreno.issp.utils.AppUtil
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.view.MainActivity
import com.obreno.issp.view.PreferenceActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FragmentSelect : FragmentBasic(), View.OnLongClickListener, View.OnClickListener {

    // region 全局注入
    override val useActionBar: Boolean get() = false
    /**
     * -1 is the value the router uses for the home page, where no countdown is started.
     */
    override val countdownTime: Int get() = -1
    private lateinit var binding: FragmentSearchTypeBinding
    private val viewModel by viewModels<SearchTypeViewModel>()
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!::binding .isInitialized) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_type, container, false)
            binding.lifecycleOwner = this
            binding.viewModel = viewModel
            binding.handler = this

            binding.deviceNum.setOnLongClickListener(this)
        }
        return binding.root
    }

    override fun onClick(v: View?) {
        if (GlobalData.paymentId.get() == -1) {
            DFSToastUtil.fail(R.string.fail_get_pay_param_retry)
            // The launch is not tied to this fragment's lifecycle, and its result is not awaited
            // here.
            GlobalScope.launch { SystemApi.paymentParam() }
        } else {
            when (v) {
                binding.chooseNozzle -> (activity as MainActivity).fragmentRouter.push(FragmentNozzle.build())
                binding.chooseOil -> (activity as MainActivity).fragmentRouter.push(FragmentOrderList.build(-1))
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Returning true consumes the long press, so no click is also delivered.
        return if (v == binding.deviceNum) {
            PreferenceActivity.startForResult(requireActivity())
            true
        } else {
            false
        }
    }

    class SearchTypeViewModel : ViewModel() {
        /**
         * Both values are read once when the view model is created and are not refreshed
         * afterwards.
         */
        val deviceNum: MutableLiveData<String?> = MutableLiveData(GlobalData.serialNumber.get())
        val version: MutableLiveData<String?> = MutableLiveData(AppUtil.getVersionName())
    }
    
}

/*
 * Shows the nozzles as a four-column grid and colours each one by whether its pump has unsettled
 * orders. Tapping a nozzle opens the order list for that nozzle's pump. On creation a loading
 * dialog covers the first colour load. Pull-to-refresh fetches pump info and then reloads the
 * colours. The colour list in GlobalData is handed to the adapter and refilled with one entry per
 * nozzle, in the same order as FusionManager.nozzles.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.obreno.issp.DFSApplication
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.FragmentNozzleBinding
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.MainActivity
import com.obreno.issp.view.adapter.ChooseListAdapter
import com.scwang.smart.refresh.header.ClassicsHeader

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FragmentNozzle private constructor() : FragmentBasic() {
    override val title: String = StringUtil.get(R.string.query_by_nozzle)
    /**
     * The labels are mapped from the nozzles once, when the fragment is constructed, so later
     * refreshes redraw these same labels.
     */
    private val chooseListAdapter = ChooseListAdapter(FusionManager.nozzles.map { it.physicalId.toString() }, this::select, signOrderList = GlobalData.colorForSignOrder)
    private lateinit var binding: FragmentNozzleBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding outlives the view, so the layout, adapter and refresh listener are set up
        // only once per fragment instance.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nozzle, container, false)
            binding.nozzleList.layoutManager = GridLayoutManager(context, 4)
            binding.nozzleList.adapter = chooseListAdapter
            binding.smartRefreshLayout.setEnableLoadMore(false)
            binding.smartRefreshLayout.setRefreshHeader(ClassicsHeader(context))
            binding.smartRefreshLayout.setOnRefreshListener {
                handleNozzleRefresh()
            }
        }
        chooseListAdapter.notifyDataSetChanged()
        return binding.root
    }

    private fun handleNozzleRefresh() {
        lifecycleScope.launchWhenStarted {
            FusionManager.getPumpInfo().let {
                if (!it.success || it.data == null) {
                    // The refresh is marked failed and no-more-data after a 200 ms delay, but the
                    // colours are still reloaded below.
                    binding.smartRefreshLayout.finishRefresh(200, false, true)
                } else {
                    binding.nozzleList.adapter?.notifyDataSetChanged()
                    binding.smartRefreshLayout.finishRefresh(200, true, false)
                }
                loadRemoteData()
            }
        }
    }

    private fun select(physicalId: String) {
        // A payment id of -1 means the payment parameters are not loaded yet. The tap is dropped
        // and a background fetch is started so that a retry can succeed.
        if (GlobalData.paymentId.get() == -1) {
            DFSToastUtil.fail(R.string.fail_get_pay_param_retry)
            GlobalScope.launch {
                SystemApi.paymentParam()
            }
            return
        }
        // The nozzle is matched by its label string; if none matches, nothing happens.
        FusionManager.nozzles.firstOrNull { item -> item.physicalId.toString() == physicalId }?.let {
            (requireActivity() as MainActivity).fragmentRouter.push(FragmentOrderList.build(it.pumpId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadListData()
    }

    private fun loadListData() {
        // Waits until the fragment is started, so the dialog appears only while the fragment is
        // visible.
        lifecycleScope.launchWhenStarted {
            val loading = loading(R.string.in_get_nozzle)
            loadRemoteData()
            loading.dismiss()
        }
    }

    // Nozzles whose pump has unsettled orders are shown in the primary color, the rest transparent
    private suspend fun loadRemoteData() {
        // The list is cleared and rebuilt with one sequential request per nozzle, so three nozzles
        // cost three calls before the grid is redrawn.
        GlobalData.colorForSignOrder.clear()
        FusionManager.nozzles.forEach { item ->
            FusionManager.getAllUnsettledOrder(item.pumpId).let {
                if (it.success && it.data != null && it.data.isNotEmpty()) {
                    GlobalData.colorForSignOrder.add(ResourcesCompat.getColor(DFSApplication.instance.applicationContext.resources, R.color.colorPrimary,  null))
                } else {
                    GlobalData.colorForSignOrder.add(ResourcesCompat.getColor(DFSApplication.instance.applicationContext.resources, R.color.colorPrimaryTransparent,  null))
                }
            }
        }
        chooseListAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Because the constructor is private, this is the only way to create the fragment.
         */
        fun build(): FragmentNozzle {
            return FragmentNozzle()
        }
    }
}

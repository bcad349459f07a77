/*
 * Fetches unsettled orders from FusionManager and shows them under a row of oil choices.
 * loadOrders refills allOrders, and showOrders rebuilds orderList, the list the adapter holds,
 * from allOrders. The first load, pull-to-refresh and an unlock all go through loadOrders, while
 * choosing an oil only re-filters. Both methods use binding, which onCreateView sets before the
 * fragment is started and the loads can run.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obreno.issp.R
import com.obreno.issp.databinding.FragmentNozzleOrdersBinding
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.MainActivity
import com.obreno.issp.view.adapter.ChooseListAdapter
import com.obreno.issp.view.adapter.OrderListAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.zalvador.www.waynelib.fdc.message.DeviceClass

/**
 * Unsettled orders of one pump, or of every pump filtered by the oil chosen above the list
 * (pumpId -1). A tap pays the order; a long press on an order this terminal locked unlocks it.
 */
class FragmentOrderList : FragmentBasic() {
    override val title: String = StringUtil.get(R.string.select_order)

    /**
     * requireArguments throws when there are no arguments; build always sets them, and a missing
     * key gives -1.
     */
    private val pumpId by lazy { requireArguments().getInt("pumpId", -1) }
    private val viewModel by viewModels<FragmentNozzleViewModel>()
    private lateinit var binding: FragmentNozzleOrdersBinding

    /** Every unsettled order fetched; orderList is what the list shows of them. */
    private val allOrders = arrayListOf<DeviceClass>()
    private val orderList = arrayListOf<DeviceClass>()
    /**
     * Each distinct barcodeName of the nozzles, in first-seen order, fixed at first use.
     */
    private val oilList by lazy { FusionManager.nozzles.map { it.barcodeName }.distinct() }
    private var selectedOil: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // As in the other screens, the binding is kept across view recreation.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nozzle_orders, container, false)
            binding.lifecycleOwner = this
            viewModel.isNozzle.value = pumpId != -1
            binding.viewModel = viewModel

            // The first oil is chosen in advance, so the all-pumps list is filtered from the first
            // load.
            selectedOil = oilList.firstOrNull()
            binding.oilList.layoutManager = GridLayoutManager(context, 4)
            binding.oilList.adapter = ChooseListAdapter(oilList, this::selectOil, chooseEffect = true)
            binding.orderListView.layoutManager = LinearLayoutManager(context)
            // The adapter holds orderList itself, so showOrders changes that list in place instead
            // of replacing it.
            binding.orderListView.adapter = OrderListAdapter(orderList, this::onOrder)
            binding.smartRefreshLayout.setEnableLoadMore(false)
            binding.smartRefreshLayout.setRefreshHeader(ClassicsHeader(context))
            binding.smartRefreshLayout.setOnRefreshListener {
                lifecycleScope.launchWhenStarted {
                    val success = loadOrders()
                    // Ends the refresh after 200 ms, shown as failed when loadOrders failed.
                    binding.smartRefreshLayout.finishRefresh(200, success, false)
                }
            }
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenStarted waits until onStart, by which time onCreateView has set binding, which
        // showOrders needs.
        lifecycleScope.launchWhenStarted {
            val loading = loading(R.string.in_get_order)
            loadOrders()
            // Dismissed once loadOrders returns, whether it succeeded or not.
            loading.dismiss()
        }
    }

    private suspend fun loadOrders(): Boolean {
        val result = FusionManager.getAllUnsettledOrder(pumpId)
        // On failure allOrders is left as it was, so the list keeps the last orders fetched.
        if (!result.success || result.data == null) {
            DFSToastUtil.fail(result.message)
            return false
        }
        allOrders.clear()
        allOrders.addAll(result.data)
        showOrders()
        return true
    }

    private fun selectOil(oil: String) {
        selectedOil = oil
        // Only re-filters the orders already fetched; nothing is asked of Fusion.
        showOrders()
    }

    private fun showOrders() {
        orderList.clear()
        // For example, with selectedOil 95, an order of 92 is left out; for one pump every order
        // shows.
        orderList.addAll(if (pumpId == -1) allOrders.filter { it.productName == selectedOil } else allOrders)
        binding.orderListView.adapter?.notifyDataSetChanged()
    }

    /**
     * action 0 is a tap, 1 a long press (OrderListAdapter offers it on locked orders only).
     */
    private fun onOrder(order: DeviceClass, action: Int, position: Int) {
        // Any action other than 0 does something only when this terminal holds the lock.
        if (action == 0) {
            (requireActivity() as MainActivity).fragmentRouter.push(FragmentPayType.build(order))
        } else if (SPUtil.isLockByThis(order)) {
            lifecycleScope.launchWhenStarted {
                // false asks Fusion to release the lock; the local record is removed only after it
                // agrees, so a failed unlock keeps it for another try.
                val result = FusionManager.lockOrder(order, false)
                if (result.success) {
                    SPUtil.removeLockOrder(order)
                    loadOrders()
                } else {
                    DFSToastUtil.fail(result.message)
                }
            }
        }
    }

    class FragmentNozzleViewModel : ViewModel() {
        /** True when the orders are those of one pump, so there is no oil to choose. */
        val isNozzle = MutableLiveData(true)
    }

    companion object {
        fun build(pumpId: Int): FragmentOrderList {
            // The pump id goes into the arguments, which the fragment gets back when it is
            // recreated.
            return FragmentOrderList().apply { arguments = bundleOf("pumpId" to pumpId) }
        }
    }
}

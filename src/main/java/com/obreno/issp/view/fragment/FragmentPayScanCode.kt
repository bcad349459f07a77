/*
 * Shows one fueling transaction and takes payment for it from a scanned pay code. build puts a
 * DeviceClass and PosTrx into the arguments, and onCreate reads them back and creates the scanner.
 * onCreateView copies their fields into the view model once, and onViewCreated starts the payment
 * loop. startPay scans, pays through SystemApi and retries on a bad code or a refused payment. It
 * then clears the pump order, rewrites the nozzle colors in GlobalData and moves to the result
 * screen or back to the bottom.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.DFSApplication
import com.obreno.issp.R
import com.obreno.issp.api.SystemApi
import com.obreno.issp.data.GlobalData
import com.obreno.issp.databinding.FragmentPayScanCodeBinding
import com.obreno.issp.driver.lib.ScanCodeManager
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.MainActivity
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 扫码付界面
 */
class FragmentPayScanCode private constructor() : FragmentBasic() {
    override val title: String = StringUtil.get(R.string.pay_by_qr)
    override val countdownTime: Int = -1

    /**
     * Kept across view recreation, so the first inflated view and its values are reused each time.
     */
    private lateinit var binding: FragmentPayScanCodeBinding
    private val viewModel = PayScanCodeViewModel()

    /**
     * Set in onCreate from the arguments, and read by onCreateView and startPay.
     */
    private lateinit var dc: DeviceClass
    private lateinit var posTrx: PosTrx

    private val scanCodeManager = ScanCodeManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by build.
        val sDC = arguments?.getSerializable("dc")
        val sPos = arguments?.getSerializable("posTrx")

        if (sDC is DeviceClass && sPos is PosTrx) {
            dc = sDC
            posTrx = sPos
        } else {
            // If either argument is missing or of another type, a toast is shown and this screen
            // is popped.
            DFSToastUtil.fail("no DeviceClass or PosTrx")
            (requireActivity() as MainActivity).fragmentRouter.pop()
        }

        // The scanner is created once the lifecycle reaches CREATED, and startPay's block waits
        // for STARTED, which comes later.
        lifecycleScope.launchWhenCreated {
            scanCodeManager.create()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating and filling the view model happen only on the first call, and later calls
        // return the same root.
        if (!this::binding.isInitialized) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_pay_scan_code,
                container,
                false
            )
            binding.lifecycleOwner = this

            viewModel.nozzle.value = dc.nozzleNo
            viewModel.amount.value = dc.myAmount
            viewModel.netAmount.value = posTrx.myNetAmount
            viewModel.discount.value = posTrx.myDiscount
            viewModel.volume.value = dc.volume
            viewModel.oil.value = dc.productName
            // Keeps the characters from index 5 onward.
            viewModel.time.value = dc.endTimeStamp.substring(5)
            binding.viewModel = viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Payment starts again each time a view is created for this fragment.
        startPay()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The scanner lives as long as the fragment, not its view.
        scanCodeManager.destroy()
    }

    /**
     * 开始扫码付款
     */
    private fun startPay() {
        // The block runs only while the fragment is at least STARTED and is suspended below that.
        lifecycleScope.launchWhenStarted {
            // An unavailable scanner gives a toast and no retry, so scanning does not restart
            // until startPay runs again.
            if (!scanCodeManager.isAvailable) {
                DFSToastUtil.fail(
                    StringUtil.get(
                        R.string.fail_behave_reason,
                        StringUtil.get(R.string.init_scanner),
                        StringUtil.get(R.string.plz_check_scanner)
                    )
                )
                return@launchWhenStarted
            }

            // A null value counts as an unusable code, and calling startPay again launches a fresh
            // scan.
            val scanValue = scanCodeManager.start()
            if (scanValue == null) {
                DFSToastUtil.fail(R.string.plz_correct_pay_code)
                startPay()
                return@launchWhenStarted
            }

            // The loading dialog stays up only for the pay call.
            val dialog = loading(R.string.in_pay)
            val result = SystemApi.pay(posTrx, scanValue)
            dialog.dismiss()

            // Any failure other than the already-paid message shows its text, updates the tip and
            // rescans; the already-paid case goes on to clearing with result.success false.
            if (!result.success || result.data == null) {
                if (!result.success && result.message == "此订单已支付，请勿重复支付") {
                    // order already paid: continue with clearing and result screen
                } else {
                    DFSToastUtil.fail(result.message)
                    viewModel.scanTip.value = StringUtil.get(R.string.plz_scan_again)
                    startPay()
                    return@launchWhenStarted
                }
            }

            // The lock record is dropped first. A successful clear marks dc Cleared and removes
            // its uncleared and Wayne records, and a failed clear stores it as uncleared.
            val jobClear = GlobalScope.launch(Dispatchers.IO) {
                SPUtil.removeLockOrder(dc)
                val resultClear = FusionManager.clearOrder(dc)
                if (resultClear.success) {
                    dc.state = "Cleared"
                    SPUtil.removeUnclearedOrder(dc)
                    SPUtil.removeWayneOrder(dc)
                } else {
                    SPUtil.addUnclearedOrder(dc)
                }
            }

            // The pump's orders are asked for once the clear has answered, so a cleared order is not
            // counted; leaving the screen stops this wait, not the clear.
            jobClear.join()
            val pumpNo = dc.pumpNo
            val unsettledResult = FusionManager.getAllUnsettledOrder(pumpNo)

            // The list is copied, changed in the copy and written back, so GlobalData is replaced
            // in one pass.
            val copyList = IntArray(GlobalData.colorForSignOrder.size)
            GlobalData.colorForSignOrder.forEachIndexed { index, item ->
                copyList[index] = item
            }
            if (unsettledResult.success) {
                // The colors exist only once the nozzle grid has shown; paid by oil before that,
                // there is no slot to reset.
                if (unsettledResult.data != null && unsettledResult.data.isEmpty() && dc.nozzleNo <= copyList.size) {
                    // Nozzle numbers start at 1, so nozzle 3 maps to index 2; the slot turns
                    // transparent only when the pump has no unsettled orders.
                    copyList[dc.nozzleNo.toInt() - 1] = ResourcesCompat.getColor(
                            DFSApplication.instance.applicationContext.resources,
                            R.color.colorPrimaryTransparent,
                            null
                        )
                }
            }
            GlobalData.colorForSignOrder.clear()
            GlobalData.colorForSignOrder.addAll(copyList.toList())

            // Fetched for the employee name, which falls back to an empty string when absent.
            val resultInfo = SystemApi.getPosTicketInfo(posTrx.id)
            // Only the already-paid case reaches here with success false, and it leads to a toast
            // and a pop to the bottom screen.
            if (result.success) {
                (requireActivity() as MainActivity).fragmentRouter.push(
                    FragmentPayResult.build(
                        dc,
                        result.data!!.PosTrx,
                        resultInfo.data?.employee ?: ""
                    )
                )
            } else {
                DFSToastUtil.fail(result.message)
                (requireActivity() as MainActivity).fragmentRouter.popBottom()
            }
        }
    }

    /**
     * Its fields feed the layout binding, and the defaults show only until onCreateView fills
     * them.
     */
    class PayScanCodeViewModel : ViewModel() {
        val nozzle = MutableLiveData(1)
        val amount: MutableLiveData<String> = MutableLiveData("0.00")
        val netAmount: MutableLiveData<String> = MutableLiveData("0.00")
        val discount: MutableLiveData<String> = MutableLiveData("0.00")
        val scanTip: MutableLiveData<String> = MutableLiveData(StringUtil.get(R.string.plz_scan))
        val volume: MutableLiveData<String> = MutableLiveData("0.00")
        val oil: MutableLiveData<String> = MutableLiveData("")
        val time: MutableLiveData<String> = MutableLiveData("12-12")
    }

    companion object {
        /**
         * The constructor is private, so build is how instances are made; both objects travel as
         * Serializable arguments.
         */
        fun build(dc: DeviceClass, posTrx: PosTrx): FragmentPayScanCode {
            return FragmentPayScanCode().apply {
                arguments = bundleOf("dc" to dc, "posTrx" to posTrx)
            }
        }
    }
}

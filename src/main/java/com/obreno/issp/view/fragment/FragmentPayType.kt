/*
 * Runs the step where the user picks a payment method for one pump transaction, carried as a
 * DeviceClass in the fragment arguments. Choosing scan-code starts a coroutine pipeline that works
 * in order: it reads the pump totalizers into dc, resolves the product's posItemUniqueId, reuses
 * or creates a cloud order, then locks the order and opens the scan-code screen. The toolbar timer
 * is paused before the pipeline starts. Each exit path dismisses the progress dialog and resumes
 * that timer. Any failed step stops the pipeline with a toast.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.R
import com.obreno.issp.api.FuelInfoApi
import com.obreno.issp.api.SystemApi
import com.obreno.issp.databinding.FragmentPayTypeBinding
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.MainActivity
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import java.math.BigDecimal

/**
 * The constructor is private, so instances come from build, which guarantees the "dc" argument
 * that onCreate expects.
 */
class FragmentPayType private constructor() : FragmentBasic(), View.OnClickListener {

    private lateinit var binding: FragmentPayTypeBinding
    private lateinit var dc: DeviceClass
    override val title: String = StringUtil.get(R.string.select_pay_type)

    companion object {
        fun build(dc: DeviceClass): FragmentPayType {
            val f = FragmentPayType()
            f.arguments = bundleOf("dc" to dc)
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument, or one that is not a DeviceClass, leaves dc uninitialized. The
        // fragment then shows a toast and pops itself, so nothing should read dc on that path.
        val data = arguments?.getSerializable("dc")
        if (data is DeviceClass) dc = data
        else {
            DFSToastUtil.fail("no DeviceClass")
            (requireActivity() as MainActivity).fragmentRouter.pop()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated only once and the same root is returned when the view is
        // recreated, so it keeps its view state across navigation.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay_type, container, false)
            binding.handler = this
        }

        return binding.root
    }

    override fun onClick(v: View?) {
        // Clicks are matched by view identity against the bound views. Any other view is ignored.
        when (v) {
            binding.payTypeScanCode -> prepareBeforePay()
            binding.payTypeAliFace -> DFSToastUtil.fail("未配置刷脸支付功能")
        }
    }


    private fun prepareBeforePay() {
        val progress = loading(R.string.in_process_order)

        //暂停工具栏定时器
        (requireActivity() as MainActivity).fragmentRouter.stopFragmentToolbarTimer()

        // Because of launchWhenStarted, the pipeline suspends while the fragment is below STARTED
        // and resumes when it is started again.
        lifecycleScope.launchWhenStarted {
            //抓取泵码累计数据
            val accumulationInfoResult = if (!SPUtil.getBoolean(SPKeys.USE_FCC2)) FuelInfoApi.accumulationInfo(dc)
            else FuelInfoApi.accumulationInfoFromFCC2(dc)

            // The totalizers and sale end time are written onto dc before the order is generated,
            // so generateOrder and lockOrder receive the updated dc.
            if (accumulationInfoResult.success && accumulationInfoResult.data != null) {
                dc.amountTotalizer = BigDecimal(accumulationInfoResult.data.AmountTotalizer)
                dc.volumeTotalizer = BigDecimal(accumulationInfoResult.data.VolumeTotalizer)
                dc.saleEndTime = accumulationInfoResult.data.SaleEndTime
            } else {
                progress.dismiss()

                (requireActivity() as MainActivity).fragmentRouter.resumeFragmentToolbarTimer()
                DFSToastUtil.fail(R.string.fail_get_accumulation)
                return@launchWhenStarted
            }

            //抓取barcodeInfo
            //先查询本地NozzleInfo
            val nozzle = FusionManager.nozzles.firstOrNull { it.physicalId == dc.nozzleNo }

            // The nozzle whose physicalId equals dc.nozzleNo supplies the id when it has a
            // non-empty value. Otherwise the barcode is looked up remotely, using the nozzle's
            // barcodeId or, with no nozzle, productNo1 parsed by toInt, which throws if it is not
            // numeric.
            val posItemUniqueId = if (nozzle == null || nozzle.posItemUniqueId.isNullOrEmpty()) {
                //如果查不到，再请求线上 suspend
                val barcodeId = nozzle?.barcodeId ?: dc.productNo1.toInt()
                val barcodeInfoResult = SystemApi.barcodeName(barcodeId)

                if (barcodeInfoResult.success && barcodeInfoResult.data != null) {
                    val id = barcodeInfoResult.data.Id
                    DFSLog.w("barcodeId：$barcodeId")
                    id
                } else {
                    progress.dismiss()
                    (requireActivity() as MainActivity).fragmentRouter.resumeFragmentToolbarTimer()
                    DFSToastUtil.fail("查询油品 posItemUniqueId 失败")
                    return@launchWhenStarted
                }

            } else nozzle.posItemUniqueId //存在

            //查找本地是否构建了
            var localCreatedOrder = SPUtil.findWayneOrder(dc)
            // An order already stored for this dc is reused, so retrying the pipeline does not
            // create a second cloud order.
            if (localCreatedOrder == null) {
                //从云端生成
                val generateOrderResult = SystemApi.generateOrder(dc, posItemUniqueId)
                // A generated order counts as successful only when its id is non-empty. It is then
                // stored for later reuse.
                if (generateOrderResult.success && !generateOrderResult.data?.id.isNullOrEmpty()) {
                    localCreatedOrder = generateOrderResult.data
                    SPUtil.addWayneOrder(dc, localCreatedOrder!!)
                } else {
                    progress.dismiss()
                    (requireActivity() as MainActivity).fragmentRouter.resumeFragmentToolbarTimer()
                    DFSToastUtil.fail(StringUtil.get(R.string.fail_behave_reason, StringUtil.get(R.string.make_cloud_order), generateOrderResult.message))
                    return@launchWhenStarted
                }
            }

            // The progress dialog is dismissed and the timer resumed before branching, so both
            // outcomes of the lock restore the toolbar.
            val result = FusionManager.lockOrder(dc, true)
            progress.dismiss()
            (requireActivity() as MainActivity).fragmentRouter.resumeFragmentToolbarTimer()
            if (result.success) {
                // The locked state is set and recorded before the scan-code screen is pushed with
                // the same dc and order.
                dc.state = "Locked"
                SPUtil.addLockOrder(dc)
                (activity as MainActivity).fragmentRouter.push(
                    FragmentPayScanCode.build(
                        dc,
                        localCreatedOrder!!
                    )
                )
            } else DFSToastUtil.fail(StringUtil.get(R.string.fail_behave_reason, StringUtil.get(R.string.lock_order), result.message))
        }
    }

}

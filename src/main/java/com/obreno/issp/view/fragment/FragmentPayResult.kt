/*
 * Shows the result of one payment and prints its receipt. The companion factory packs the device,
 * transaction and operator into the arguments, and onCreate unpacks them, showing a failure toast
 * and popping the screen if either object is missing. onCreate also ties the print manager to this
 * fragment's lifecycle and blocks back presses until onDestroy. The view shows the nozzle number
 * and net amount through a small view model. Printing runs once the view is created and again on
 * the reprint button, and a failed print sets isReprint to true.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obreno.issp.R
import com.obreno.issp.api.dto.ResultPayment
import com.obreno.issp.databinding.FragmentPayResultBinding
import com.obreno.issp.driver.lib.PrintManager
import com.obreno.issp.utils.DFSToastUtil
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.view.MainActivity
import com.zalvador.www.waynelib.fdc.message.DeviceClass

/**
 * The constructor is private so instances come from build, which always fills the arguments.
 */
class FragmentPayResult private constructor() : FragmentBasic(), View.OnClickListener {
    companion object {
        fun build(
            dc: DeviceClass, posTrxBean: ResultPayment.PosTrxBean,
            operator: String
        ): FragmentPayResult {
            return FragmentPayResult().apply {
                arguments = bundleOf(
                    "dc" to dc,
                    "posTrxBean" to posTrxBean,
                    "operator" to operator
                )
            }
        }
    }

    private lateinit var binding: FragmentPayResultBinding
    private lateinit var dc: DeviceClass
    private lateinit var operator: String
    private lateinit var posTrxBean: ResultPayment.PosTrxBean

    override val showButtonBack: Boolean = false
    override val title: String = StringUtil[R.string.pay_success]

    private val viewModel = PayResultViewModel()

    private val printManager = PrintManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no operator entry, the operator becomes an empty string.
        operator = arguments?.getString("operator", "") ?: ""

        val sDC = arguments?.getSerializable("dc")
        val sPos = arguments?.getSerializable("posTrxBean")

        // Both values must come back as their expected types before the lateinit fields are
        // assigned.
        if (sDC is DeviceClass && sPos is ResultPayment.PosTrxBean) {
            dc = sDC
            posTrxBean = sPos
        } else {
            DFSToastUtil.fail("no DeviceClass or posTrxBean")
            (requireActivity() as MainActivity).fragmentRouter.popBottom()
        }

        // Registering the print manager as an observer lets it follow this fragment's lifecycle
        // events.
        lifecycle.addObserver(printManager)
        (activity as MainActivity).blockBackPress(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_pay_result,
            container,
            false
        )
        // Setting the lifecycle owner lets the view model's LiveData changes update the bound
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        viewModel.physicalNozzleId.value = dc.nozzleNo
        viewModel.amount.value = posTrxBean.NetAmount

        // The layout sends its clicks to onClick through this handler.
        binding.handler = this
        return binding.root
    }

    /**
     * This re-enables the back press that onCreate blocked.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as MainActivity).blockBackPress(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        print()
    }

    override fun onClick(v: View?) {
        if (v == binding.buttonFinish) {
            home()
        } else if (v == binding.buttonRePrint) {
            print()
        }
    }

    private fun print() {
        // launchWhenStarted holds the print until the fragment is at least started and suspends it
        // while the fragment is below that state.
        lifecycleScope.launchWhenStarted {
            val result = printManager.print(dc, posTrxBean, operator)
            if (result.success) {
                viewModel.isReprint.value = false
            } else {
                viewModel.isReprint.value = true
                DFSToastUtil.fail(R.string.fail_print_again)
            }
        }
    }

    class PayResultViewModel : ViewModel() {
        /**
         * These defaults of 0, 0.00 and false hold until onCreateView sets the nozzle and amount
         * and a print result sets isReprint.
         */
        val physicalNozzleId = MutableLiveData(0)
        val amount = MutableLiveData(0.00)
        val isReprint = MutableLiveData(false)
    }
}

/*
 * Shows a loading screen whose tip text comes from the string resource passed to build; the
 * fragment inflates its data-bound layout once and feeds the message into a view model's LiveData,
 * which the layout observes.
 */
package com.obreno.issp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obreno.issp.R
import com.obreno.issp.databinding.FragmentLoadingBinding
import com.obreno.issp.utils.StringUtil

class FragmentLoading private constructor(
    private val msg: String
): Fragment() {
    companion object {
        fun build(stringId: Int) = FragmentLoading(StringUtil.get(stringId))
    }

    lateinit var binding: FragmentLoadingBinding
    private val viewModel: FragmentHolderViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated once and reused when the view is recreated
        if (!this::binding.isInitialized) {
            binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_loading, container, false)

            binding.lifecycleOwner = viewLifecycleOwner
            binding.viewModel = viewModel

            // Runs only on first inflation, so the message from build replaces the view model's
            // default tip.
            viewModel.loadingTip.value = msg
        }
        return binding.root
    }

    /**
     * viewModels() creates this with the default argument, so the tip starts as the default text
     * until onCreateView overwrites it with the fragment's message.
     */
    class FragmentHolderViewModel(msg: String = StringUtil.get(R.string.fusion_in_connect)) : ViewModel() {
        val loadingTip: MutableLiveData<String> = MutableLiveData(msg)
    }
}

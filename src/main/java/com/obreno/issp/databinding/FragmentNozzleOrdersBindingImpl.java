/*
 * Shows or hides oilList according to the view model's isNozzle LiveData. setViewModel and
 * LiveData callbacks set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings takes a snapshot of the bits, clears them, re-registers the observer on the
 * current LiveData and unboxes its Boolean. It then sets oilList to GONE when the value is true
 * and VISIBLE otherwise. The constructor calls invalidateAll, so the first pass applies the
 * visibility.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class FragmentNozzleOrdersBindingImpl extends FragmentNozzleOrdersBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Maps view ids to binding-array slots: smartRefreshLayout goes to slot 2 and
		// orderListView to slot 3, while the root and oilList fill slots 0 and 1.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.smartRefreshLayout, 2);
		sViewsWithIds.put(R.id.orderListView, 3);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout mboundView0;

	public FragmentNozzleOrdersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// 4 is the size of the bindings array, covering slots 0 through 3.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private FragmentNozzleOrdersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One local field: slot 0 holds the isNozzle LiveData.
		super(bindingComponent, root, 1
			, (androidx.recyclerview.widget.RecyclerView) bindings[1]
			, (androidx.recyclerview.widget.RecyclerView) bindings[3]
			, (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.oilList.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Sets only the invalidate-all bit 0x4, which the 0x7 mask in executeBindings
				// accepts, so the whole block reruns.
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Ids other than viewModel return false.
		if (BR.viewModel == variableId) {
			setViewModel((com.obreno.issp.view.fragment.FragmentOrderList.FragmentNozzleViewModel) variable);
		}
		else {
			variableSet = false;
		}
		    return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentOrderList.FragmentNozzleViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// Bit 0x2 marks the view model reference as changed, so isNozzle() is read again from
			// the new object.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Local field 0 matches updateLiveDataRegistration(0, ...) in executeBindings; any
				// other id returns false.
				return onChangeViewModelIsNozzle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModelIsNozzle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsNozzle, int fieldId) {
		// fieldId 0 is a value change. It sets 0x1 and returns true, so the base class schedules a
		// rebind.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshot and clear under the lock: a change that arrives mid-pass sets new bits and
			// triggers another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsNozzle = null;
		java.lang.Boolean viewModelIsNozzleGetValue = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleGetValue = false;
		com.obreno.issp.view.fragment.FragmentOrderList.FragmentNozzleViewModel viewModel = mViewModel;
		int androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleViewGONEViewVISIBLE = 0;

		if ((dirtyFlags & 0x7L) != 0) {



					if (viewModel != null) {
						// read viewModel.isNozzle
						viewModelIsNozzle = viewModel.isNozzle();
					}
					// Passing null when there is no view model removes the observer from any
					// earlier LiveData.
					updateLiveDataRegistration(0, viewModelIsNozzle);


					if (viewModelIsNozzle != null) {
						// read viewModel.isNozzle.getValue()
						viewModelIsNozzleGetValue = viewModelIsNozzle.getValue();
					}
					// read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNozzle.getValue())
					androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNozzleGetValue);
				if((dirtyFlags & 0x7L) != 0) {
					if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleGetValue) {
							dirtyFlags |= 0x10L;
					}
					else {
							dirtyFlags |= 0x8L;
					}
				}
					// read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNozzle.getValue()) ? View.GONE : View.VISIBLE
					androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// Runs for any dirty bit, so the visibility is reapplied even when only the view model
			// reference changed.
			this.oilList.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsNozzleViewGONEViewVISIBLE);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): viewModel.isNozzle
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNozzle.getValue()) ? View.GONE : View.VISIBLE
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNozzle.getValue()) ? View.GONE : View.VISIBLE
    */
}

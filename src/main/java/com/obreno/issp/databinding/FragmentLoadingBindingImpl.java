/*
 * Connects a view model's loadingTip LiveData string to the loadingTip text view. setViewModel and
 * LiveData change callbacks set bits in mDirtyFlags under the instance lock and then request a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, re-registers the
 * observer on the current LiveData and writes its value as the text. The constructor marks
 * everything invalid, so the first binding pass sets the text.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.BR;

public class FragmentLoadingBindingImpl extends FragmentLoadingBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

	public FragmentLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects 2 views from the root into an array by binding position: slot 0 is
		// the root ConstraintLayout and slot 1 is the loadingTip text view.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	private FragmentLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 1 is the local field count: one observed slot, id 0, which holds the loadingTip
		// LiveData.
		super(bindingComponent, root, 1
			, (androidx.appcompat.widget.AppCompatTextView) bindings[1]
			);
		this.loadingTip.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs. 0x4 is the invalidate-all bit, and because
				// executeBindings tests against the 0x7 mask it triggers a full refresh.
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit counts as pending, including the all-ones starting value.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Any id other than viewModel is rejected with false.
		if (BR.viewModel == variableId) {
			setViewModel((com.obreno.issp.view.fragment.FragmentLoading.FragmentHolderViewModel) variable);
		}
		else {
			variableSet = false;
		}
		    return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentLoading.FragmentHolderViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// Bit 0x2 marks the view model itself as changed, so the next pass calls
			// getLoadingTip() again on the new object.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Local field 0 is the slot registered in executeBindings through
				// updateLiveDataRegistration(0, ...); any other id returns false.
				return onChangeViewModelLoadingTip((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModelLoadingTip(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadingTip, int fieldId) {
		// Only fieldId 0, a LiveData value change, sets bit 0x1. Returning true makes the base
		// class schedule a rebind.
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
		// Takes the snapshot and clears the flags under the lock, so a change that arrives during
		// this pass sets fresh bits and causes another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLoadingTip = null;
		java.lang.String viewModelLoadingTipGetValue = null;
		com.obreno.issp.view.fragment.FragmentLoading.FragmentHolderViewModel viewModel = mViewModel;

		// The 0x7 mask covers all three flags, so any change reaches this block. For example, a
		// LiveData update sets 0x1, and 0x1 & 0x7 = 1, so the whole block runs again.
		if ((dirtyFlags & 0x7L) != 0) {



					if (viewModel != null) {
						// read viewModel.loadingTip
						viewModelLoadingTip = viewModel.getLoadingTip();
					}
					// Runs even when viewModel is null. Passing null drops the observer on any
					// earlier LiveData, so a discarded model can no longer mark this binding
					// dirty.
					updateLiveDataRegistration(0, viewModelLoadingTip);


					if (viewModelLoadingTip != null) {
						// read viewModel.loadingTip.getValue()
						viewModelLoadingTipGetValue = viewModelLoadingTip.getValue();
					}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// When there is no view model or the LiveData holds no value, null is passed to the
			// adapter as the text.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loadingTip, viewModelLoadingTipGetValue);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): viewModel.loadingTip
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    */
}

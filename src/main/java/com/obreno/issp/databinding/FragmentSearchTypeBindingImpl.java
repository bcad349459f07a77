/*
 * Keeps the click listeners and two text fields of fragment_search_type in step with a
 * FragmentSelect handler and a SearchTypeViewModel. Each setter, and each change to the view
 * model's version or deviceNum LiveData, sets its own bit in mDirtyFlags. executeBindings later
 * snapshots and clears the bits and redoes only the bindings whose masks they hit. The two
 * LiveData values are observed through local field slots 0 and 1, which are re-registered each
 * time they are re-read, so replacing the view model moves observation to its new LiveData.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class FragmentSearchTypeBindingImpl extends FragmentSearchTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These four views take no part in any binding and get slots 5 to 8 so mapBindings can
        // find them by id. The remaining views take slots 0 to 4.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainTip, 5);
        sViewsWithIds.put(R.id.bottomInfo, 6);
        sViewsWithIds.put(R.id.mpEntry, 7);
        sViewsWithIds.put(R.id.mainAttention, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentSearchTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are filled: root at 0, chooseNozzle at 1, chooseOil at 2, deviceNum at 3 and
        // versionNum at 4, then mainTip, bottomInfo, mpEntry and mainAttention at 5 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields: slot 0 for viewModel.version and slot 1 for
        // viewModel.deviceNum.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.chooseNozzle.setTag(null);
        this.chooseOil.setTag(null);
        this.deviceNum.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.versionNum.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with 0x10, so the first pass sets the listeners and
        // both texts even while both variables are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone hits all four masks in executeBindings (0x14, 0x1b, 0x19 and 0x1a),
                // so every binding is redone.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock as every writer, and any set bit means a
            // rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than handler and viewModel returns false.
        if (BR.handler == variableId) {
            setHandler((com.obreno.issp.view.fragment.FragmentSelect) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.obreno.issp.view.fragment.FragmentSelect.SearchTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obreno.issp.view.fragment.FragmentSelect Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 only reaches the listener mask 0x14, so a new handler does not reformat the
            // texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentSelect.SearchTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both 0x19 and 0x1a, so a new view model rebuilds both texts and their
            // LiveData registrations but leaves the listeners alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id picks the LiveData: 0 is version and 1 is deviceNum. Any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceNum((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVersion(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersion, int fieldId) {
        // Only change id 0 counts. It sets bit 0x1 and returns true to report the change as
        // relevant, while other ids leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceNum(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDeviceNum, int fieldId) {
        // This works the same as version but sets bit 0x2, which only the deviceNum masks test.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives mid-pass
            // sets bits for the next pass.
            mDirtyFlags = 0;
        }
        com.obreno.issp.view.fragment.FragmentSelect handler = mHandler;
        com.obreno.issp.view.fragment.FragmentSelect.SearchTypeViewModel viewModel = mViewModel;
        java.lang.String deviceNumAndroidStringDeviceNumIsViewModelDeviceNum = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVersion = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeviceNum = null;
        java.lang.String versionNumAndroidStringVersionIsViewModelVersion = null;
        java.lang.String viewModelDeviceNumGetValue = null;
        java.lang.String viewModelVersionGetValue = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x14 is the handler bit (0x4) or the full refresh (0x10). With a null handler the
        // listener local stays null.
        if ((dirtyFlags & 0x14L) != 0 && handler != null) {
            // reuse one listener object that forwards to handler.onClick
            if (this.mHandlerOnClickAndroidViewViewOnClickListener == null) {
                this.mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            handlerOnClickAndroidViewViewOnClickListener = this.mHandlerOnClickAndroidViewViewOnClickListener.setValue(handler);
        }
        // 0x1b groups every bit that can affect either text, so both checks below are skipped when
        // only the handler changed.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x19 is version (0x1), viewModel (0x8) or full refresh (0x10). For example, a new
            // version value sets only 0x1, which passes here but not 0x1a, so deviceNum is neither
            // re-read nor reset.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.version
                    viewModelVersion = viewModel.getVersion();
                }
                // This runs even when viewModelVersion is null, which drops any observer left in
                // slot 0 from a previous view model.
                updateLiveDataRegistration(0, viewModelVersion);

                if (viewModelVersion != null) {
                    // read viewModel.version.getValue()
                    viewModelVersionGetValue = viewModelVersion.getValue();
                }
                // With no view model or no value, null is passed as the format argument, so the
                // text still comes from the version_is string.
                versionNumAndroidStringVersionIsViewModelVersion = versionNum.getResources().getString(R.string.version_is, viewModelVersionGetValue);
            }
            // 0x1a is deviceNum (0x2), viewModel (0x8) or full refresh (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.deviceNum
                    viewModelDeviceNum = viewModel.getDeviceNum();
                }
                // Moves the slot 1 observer to the current deviceNum LiveData, or removes it when
                // that LiveData is null.
                updateLiveDataRegistration(1, viewModelDeviceNum);

                if (viewModelDeviceNum != null) {
                    // read viewModel.deviceNum.getValue()
                    viewModelDeviceNumGetValue = viewModelDeviceNum.getValue();
                }
                deviceNumAndroidStringDeviceNumIsViewModelDeviceNum = deviceNum.getResources().getString(R.string.device_num_is, viewModelDeviceNumGetValue);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Both images share one listener. When the handler is null they get null, which
            // removes any earlier listener.
            this.chooseNozzle.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.chooseOil.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Each setText is guarded by the same mask that built its string above, so a text is
            // set only when its string was just built.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNum, deviceNumAndroidStringDeviceNumIsViewModelDeviceNum);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionNum, versionNumAndroidStringVersionIsViewModelVersion);
        }
    }
    /**
     * Holds the current FragmentSelect so that one listener object survives rebinds and only its
     * target changes.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.obreno.issp.view.fragment.FragmentSelect value;
        public OnClickListenerImpl setValue(com.obreno.issp.view.fragment.FragmentSelect value) {
            this.value = value;
            // Null in gives null out, so executeBindings leaves its local null and clears the
            // listeners.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings only installs this object after setValue got a non-null handler, so
            // value is set before any click.
            this.value.onClick(arg0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.version
        flag 1 (0x2L): viewModel.deviceNum
        flag 2 (0x4L): handler
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

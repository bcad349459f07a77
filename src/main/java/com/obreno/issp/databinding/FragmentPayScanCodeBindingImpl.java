/*
 * Keeps the scan code layout's seven text views up to date from a view model with eight LiveData
 * fields: discount, oil, time, net amount, nozzle, volume, scan tip and amount. Each LiveData has
 * local slot id 0 to 7 and dirty bit 1 shifted left by that id, from 0x1 to 0x80. 0x100 marks a
 * new view model and 0x200 a full invalidate. Change callbacks only OR bits into mDirtyFlags.
 * executeBindings takes and clears the bits, re-reads just the LiveData whose masks match, formats
 * the text with string resources, and sets it on the affected views. Amount and discount share one
 * view, so either bit refreshes it.
 */
package com.obreno.issp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class FragmentPayScanCodeBindingImpl extends FragmentPayScanCodeBinding  {

    /**
     * Both tables are null, so there are no included layouts and no views found only by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat containerView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView amountPayView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView amountWithDiscountView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nozzleNameView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView oilView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView scanTipView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView timeView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView volumeView;
    /**
     * -1 has every bit set, so a rebind is pending from the start. The constructor then replaces
     * the flags with 0x200.
     */
    private long mDirtyFlags = -1;

    public FragmentPayScanCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 8 views, matching the casts below: 0 container, 1 amount with discount,
        // 2 amount to pay, 3 scan tip, 4 nozzle name, 5 oil, 6 volume, 7 time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPayScanCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 here is the number of observed LiveData slots, ids 0 to 7, which match the
        // onFieldChange cases.
        super(bindingComponent, root, 8
            );
        this.containerView = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.containerView.setTag(null);
        this.amountPayView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.amountPayView.setTag(null);
        this.amountWithDiscountView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.amountWithDiscountView.setTag(null);
        this.nozzleNameView = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.nozzleNameView.setTag(null);
        this.oilView = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.oilView.setTag(null);
        this.scanTipView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.scanTipView.setTag(null);
        this.timeView = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.timeView.setTag(null);
        this.volumeView = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.volumeView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so every text view is filled even before a view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x200 is in every block mask, so the next pass
                // recomputes all views.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. There are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only viewModel is accepted.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if the object is not this view model type.
            setViewModel((com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel ViewModel) {
        // The field is stored before the bit is set, so the scheduled pass sees the new view
        // model. Bit 0x100 lies in every block mask, so all eight LiveData are fetched and
        // re-registered.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the slot number given to updateLiveDataRegistration in
        // executeBindings. Unknown slots return false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDiscount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelOil((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelNetAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelNozzle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelVolume((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelScanTip((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDiscount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDiscount, int fieldId) {
        // Only fieldId 0, the whole value, marks the discount bit. Any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOil(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOil, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetAmount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNetAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * The nozzle is the only Integer-typed field. The others are Strings, and the casts in
     * onFieldChange rely on this.
     */
    private boolean onChangeViewModelNozzle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelNozzle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVolume(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVolume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScanTip(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelScanTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step keeps changes that arrive during the
        // view updates. They set new bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDiscount = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOil = null;
        java.lang.String viewModelDiscountGetValue = null;
        com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNetAmount = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelNozzle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVolume = null;
        java.lang.String viewModelScanTipGetValue = null;
        java.lang.String viewModelAmountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScanTip = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAmount = null;
        java.lang.String viewModelOilGetValue = null;
        java.lang.String viewModelTimeGetValue = null;
        java.lang.String viewModelNetAmountGetValue = null;
        java.lang.Integer viewModelNozzleGetValue = null;
        java.lang.String viewModelVolumeGetValue = null;
        java.lang.String amountWithDiscountViewAndroidStringAmountWithDiscountViewModelAmountGetValueViewModelDiscountGetValue = null;
        java.lang.String amountPayViewAndroidStringAmountPayViewModelNetAmountGetValue = null;
        java.lang.String timeViewAndroidStringOrderInfoTimeViewModelTimeGetValue = null;
        java.lang.String volumeViewAndroidStringOrderInfoVolumeViewModelVolumeGetValue = null;
        java.lang.String oilViewAndroidStringOrderInfoOilViewModelOilGetValue = null;
        java.lang.String nozzleNameViewAndroidStringNozzleNameViewModelNozzleGetValue = null;

        // Mask 0x3ff covers all ten bits in use, so this guard only skips the pass when nothing is
        // dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // Mask 0x381 is view model, invalidate, amount (0x80) or discount (0x1). Either
                // value changing rebuilds the combined text.
                if (((dirtyFlags & 0x381L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.discount
                            viewModelDiscount = viewModel.getDiscount();
                            // read viewModel.amount
                            viewModelAmount = viewModel.getAmount();
                        }
                        // Slots 0 and 7 are re-pointed at the current LiveData, or cleared when
                        // null. Updates to a view model that has been replaced are no longer
                        // delivered.
                        updateLiveDataRegistration(0, viewModelDiscount);
                        updateLiveDataRegistration(7, viewModelAmount);

                        if (viewModelDiscount != null) {
                            // read viewModel.discount.getValue()
                            viewModelDiscountGetValue = viewModelDiscount.getValue();
                        }
                        // The amount is passed first and the discount second. A null value is
                        // passed to the format as is.
                        if (viewModelAmount != null) {
                            // read viewModel.amount.getValue()
                            viewModelAmountGetValue = viewModelAmount.getValue();
                        }

                        // read context.getString(R.string.amount_with_discount, viewModel.amount.getValue(), viewModel.discount.getValue())
                        amountWithDiscountViewAndroidStringAmountWithDiscountViewModelAmountGetValueViewModelDiscountGetValue = amountWithDiscountView.getResources().getString(R.string.amount_with_discount, viewModelAmountGetValue, viewModelDiscountGetValue);
                }
                // Each block below follows one pattern: fetch its LiveData, re-register its slot,
                // read the value, and format it with its own string resource.
                if (((dirtyFlags & 0x302L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.oil
                            viewModelOil = viewModel.getOil();
                        }
                        updateLiveDataRegistration(1, viewModelOil);

                        if (viewModelOil != null) {
                            // read viewModel.oil.getValue()
                            viewModelOilGetValue = viewModelOil.getValue();
                        }

                        // read context.getString(R.string.order_info_oil, viewModel.oil.getValue())
                        oilViewAndroidStringOrderInfoOilViewModelOilGetValue = oilView.getResources().getString(R.string.order_info_oil, viewModelOilGetValue);
                }
                // Mask 0x304 means time bit 0x4, a new view model or a full invalidate.
                if (((dirtyFlags & 0x304L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.time
                            viewModelTime = viewModel.getTime();
                        }
                        updateLiveDataRegistration(2, viewModelTime);

                        if (viewModelTime != null) {
                            // read viewModel.time.getValue()
                            viewModelTimeGetValue = viewModelTime.getValue();
                        }

                        // read context.getString(R.string.order_info_time, viewModel.time.getValue())
                        timeViewAndroidStringOrderInfoTimeViewModelTimeGetValue = timeView.getResources().getString(R.string.order_info_time, viewModelTimeGetValue);
                }
                if (((dirtyFlags & 0x308L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.netAmount
                            viewModelNetAmount = viewModel.getNetAmount();
                        }
                        updateLiveDataRegistration(3, viewModelNetAmount);

                        if (viewModelNetAmount != null) {
                            // read viewModel.netAmount.getValue()
                            viewModelNetAmountGetValue = viewModelNetAmount.getValue();
                        }

                        // read context.getString(R.string.amount_pay, viewModel.netAmount.getValue())
                        amountPayViewAndroidStringAmountPayViewModelNetAmountGetValue = amountPayView.getResources().getString(R.string.amount_pay, viewModelNetAmountGetValue);
                }
                // The nozzle value stays a boxed Integer, possibly null, when handed to the
                // nozzle_name format.
                if (((dirtyFlags & 0x310L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.nozzle
                            viewModelNozzle = viewModel.getNozzle();
                        }
                        updateLiveDataRegistration(4, viewModelNozzle);

                        if (viewModelNozzle != null) {
                            // read viewModel.nozzle.getValue()
                            viewModelNozzleGetValue = viewModelNozzle.getValue();
                        }

                        // read context.getString(R.string.nozzle_name, viewModel.nozzle.getValue())
                        nozzleNameViewAndroidStringNozzleNameViewModelNozzleGetValue = nozzleNameView.getResources().getString(R.string.nozzle_name, viewModelNozzleGetValue);
                }
                // Mask 0x320 is volume bit 0x20 together with the two shared bits.
                if (((dirtyFlags & 0x320L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.volume
                            viewModelVolume = viewModel.getVolume();
                        }
                        updateLiveDataRegistration(5, viewModelVolume);

                        if (viewModelVolume != null) {
                            // read viewModel.volume.getValue()
                            viewModelVolumeGetValue = viewModelVolume.getValue();
                        }

                        // read context.getString(R.string.order_info_volume, viewModel.volume.getValue())
                        volumeViewAndroidStringOrderInfoVolumeViewModelVolumeGetValue = volumeView.getResources().getString(R.string.order_info_volume, viewModelVolumeGetValue);
                }
                // The scan tip is shown as the raw LiveData value. No string resource formats it.
                if (((dirtyFlags & 0x340L) != 0)) {
                        if (viewModel != null) {
                            // read viewModel.scanTip
                            viewModelScanTip = viewModel.getScanTip();
                        }
                        updateLiveDataRegistration(6, viewModelScanTip);

                        if (viewModelScanTip != null) {
                            // read viewModel.scanTip.getValue()
                            viewModelScanTipGetValue = viewModelScanTip.getValue();
                        }
                }
        }
        // Each view is set only under the same mask that computed its text. Suppose only volume
        // changed, leaving flags at 0x20: just the volume block runs and just volumeView is set.
        // The other locals are still null, but their views are left untouched.
        if ((dirtyFlags & 0x381L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountWithDiscountView, amountWithDiscountViewAndroidStringAmountWithDiscountViewModelAmountGetValueViewModelDiscountGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountPayView, amountPayViewAndroidStringAmountPayViewModelNetAmountGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // A null scan tip value reaches setText as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scanTipView, viewModelScanTipGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nozzleNameView, nozzleNameViewAndroidStringNozzleNameViewModelNozzleGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oilView, oilViewAndroidStringOrderInfoOilViewModelOilGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.volumeView, volumeViewAndroidStringOrderInfoVolumeViewModelVolumeGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, timeViewAndroidStringOrderInfoTimeViewModelTimeGetValue);
        }
    }
}

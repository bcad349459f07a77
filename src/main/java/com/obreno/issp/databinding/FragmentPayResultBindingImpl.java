/*
 * Binds the pay result layout to a click handler and a view model, and keeps its views in step
 * with the view model's three LiveData fields: a reprint flag, an amount and a nozzle id. The
 * setters and the LiveData change callbacks never touch views. They only OR a bit into mDirtyFlags
 * and ask for a rebind. executeBindings later takes the flags, clears them under the lock,
 * recomputes only the values whose bits are set, and pushes them to the views. Bits 0x1, 0x2 and
 * 0x4 stand for LiveData fields 0 to 2, 0x8 for the handler, 0x10 for the view model, and 0x20 for
 * a full invalidate. The 0x20 bit is part of every mask.
 */
package com.obreno.issp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class FragmentPayResultBindingImpl extends FragmentPayResultBinding  {

    /**
     * Both tables are null, so this layout has no included layouts and no views that are found
     * only by id. mapBindings fills the array from the layout's tagged views alone.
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
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView successTipView;
    // click listener reused for the bound handler
    private OnClickListenerImpl mOnclickListener;
    /**
     * Starting at -1 sets every bit, so a pending rebind is reported even before the constructor's
     * invalidateAll narrows the flags to 0x20.
     */
    private long mDirtyFlags = -1;

    public FragmentPayResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 views, matching the casts below: index 0 is the root layout, 1 the tip
        // text, 2 the reprint button and 3 the finish button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPayResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 here is the number of observed LiveData slots, which matches onFieldChange cases 0
        // to 2 and the ids used with updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.buttonFinish.setTag(null);
        this.buttonRePrint.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.successTipView = (android.widget.TextView) bindings[1];
        this.successTipView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so that every view is filled once, even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment rather than an OR. 0x20 appears in every mask in
                // executeBindings, so every block runs on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. This binding has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only handler and viewModel are accepted; any other id returns false so that the caller
        // knows this layout does not use it.
        if (BR.handler == variableId) {
            // The cast throws ClassCastException if a caller passes an object of the wrong type
            // under this id.
            setHandler((com.obreno.issp.view.fragment.FragmentPayResult) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.obreno.issp.view.fragment.FragmentPayResult.PayResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obreno.issp.view.fragment.FragmentPayResult Handler) {
        // The field is stored before the bit is set, so the pass that the bit schedules reads the
        // new handler. Bit 0x8 lies only in mask 0x28, so only the click listeners are redone.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentPayResult.PayResultViewModel ViewModel) {
        // Bit 0x10 lies in both masks 0x31 and 0x36. A new view model therefore makes the next
        // pass fetch all three of its LiveData objects again and re-register them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration: 0 is the reprint
        // flag, 1 the amount, 2 the nozzle id. A true return marks the binding dirty. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsReprint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelAmount((androidx.lifecycle.MutableLiveData<java.lang.Double>) object, fieldId);
            case 2 :
                return onChangeViewModelPhysicalNozzleId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsReprint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReprint, int fieldId) {
        // Only fieldId 0, meaning the whole value changed, sets the bit. Any other id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.lifecycle.MutableLiveData<java.lang.Double> ViewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhysicalNozzleId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPhysicalNozzleId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and zeroed in one locked step. A change that arrives while
        // views are being updated then sets fresh bits and schedules another pass instead of being
        // wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelPhysicalNozzleIdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReprint = null;
        com.obreno.issp.view.fragment.FragmentPayResult handler = mHandler;
        java.lang.Boolean viewModelIsReprintGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Double> viewModelAmount = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPhysicalNozzleId = null;
        com.obreno.issp.view.fragment.FragmentPayResult.PayResultViewModel viewModel = mViewModel;
        java.lang.Double viewModelAmountGetValue = null;
        java.lang.String viewModelAmountGetValueToString = null;
        java.lang.String successTipViewAndroidStringPayResultSuccessTip1ViewModelPhysicalNozzleIdGetValueViewModelAmountGetValueToString = null;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x28 means either the handler changed or everything is invalidated. With a null
        // handler the listener local stays null, so both buttons get a null listener. One
        // OnClickListenerImpl is created lazily and only re-aimed at later handlers.
        if (((dirtyFlags & 0x28L) != 0) && (handler != null)) {
            // read handler::onClick
            handlerOnClickAndroidViewViewOnClickListener = (((mOnclickListener == null) ? (mOnclickListener = new OnClickListenerImpl()) : mOnclickListener).setValue(handler));
        }

        // Mask 0x37 is the union of the reprint mask 0x31 and the tip mask 0x36, so the view model
        // is read only when one of those parts needs it.
        if (((dirtyFlags & 0x37L)) != 0) {

            if (((dirtyFlags & 0x31L)) != 0) {

                if (viewModel != null) {
                    // read viewModel.isReprint
                    viewModelIsReprint = viewModel.isReprint();
                }
                // Slot 0 is re-pointed at the current LiveData, or cleared when it is null. Only
                // then do later updates to it arrive through onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelIsReprint);


                if (viewModelIsReprint != null) {
                    // read viewModel.isReprint.getValue()
                    viewModelIsReprintGetValue = viewModelIsReprint.getValue();
                }

                // read safeUnbox(viewModel.isReprint.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReprintGetValue);

                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read safeUnbox(viewModel.isReprint.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x36L)) != 0) {

                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelAmount = viewModel.getAmount();
                    // read viewModel.physicalNozzleId
                    viewModelPhysicalNozzleId = viewModel.getPhysicalNozzleId();
                }
                // Slots 1 and 2 are re-registered together because both values feed the same tip
                // string.
                updateLiveDataRegistration(1, viewModelAmount);
                updateLiveDataRegistration(2, viewModelPhysicalNozzleId);


                if (viewModelAmount != null) {
                    // read viewModel.amount.getValue()
                    viewModelAmountGetValue = viewModelAmount.getValue();
                }
                if (viewModelPhysicalNozzleId != null) {
                    // read viewModel.physicalNozzleId.getValue()
                    viewModelPhysicalNozzleIdGetValue = viewModelPhysicalNozzleId.getValue();
                }


                // A null amount leaves its string null. The format call below receives the nozzle
                // id first and the amount text second: nozzle 3 and amount 12.5 give the arguments
                // (3, "12.5"). The results stay in locals until the apply phase.
                if (viewModelAmountGetValue != null) {
                    // read viewModel.amount.getValue().toString()
                    viewModelAmountGetValueToString = viewModelAmountGetValue.toString();
                }


                // read context.getString(R.string.pay_result_success_tip_1, viewModel.physicalNozzleId.getValue(), viewModel.amount.getValue().toString())
                successTipViewAndroidStringPayResultSuccessTip1ViewModelPhysicalNozzleIdGetValueViewModelAmountGetValueToString = successTipView.getResources().getString(R.string.pay_result_success_tip_1, viewModelPhysicalNozzleIdGetValue, viewModelAmountGetValueToString);
            }
        }
        // The apply phase reuses the same masks as the compute phase. A view whose bit is clear is
        // never given the null default of its local.
        if ((dirtyFlags & 0x28L) != 0) {
                // Both buttons share one listener. The handler's onClick gets the clicked view, so
                // it must tell the buttons apart itself.
                this.buttonFinish.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.buttonRePrint.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The visibility is either VISIBLE or GONE, from the reprint flag computed under mask
            // 0x31.
            this.buttonRePrint.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsReprintGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.successTipView, successTipViewAndroidStringPayResultSuccessTip1ViewModelPhysicalNozzleIdGetValueViewModelAmountGetValueToString);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler that clicks are forwarded to. It is replaced on every handler change.
         */
        private com.obreno.issp.view.fragment.FragmentPayResult value;
        public OnClickListenerImpl setValue(com.obreno.issp.view.fragment.FragmentPayResult value) {
            this.value = value;
            // Returning null for a null handler is what lets the handler block leave the buttons
            // without a listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Every click is passed on unchanged to the stored handler's onClick.
            this.value.onClick(arg0);
        }
    }
}

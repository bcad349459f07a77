/*
 * Binds the preference screen's root LinearLayout and its four buttons to a PreferenceActivity
 * handler and a PreferenceActivity.PreferenceViewModel through androidx data binding. The setters
 * and the LiveData change callback only OR bits into mDirtyFlags under the object lock and then
 * request a rebind. executeBindings later takes a snapshot of those bits, clears them, and pushes
 * only the affected values onto the views. While the view model's isSubmitting value is true, the
 * close, check-update and upload-log buttons are disabled and the latter two show their
 * in-progress strings. The handler becomes the click listener of all four buttons.
 */
package com.obreno.issp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class ActivityPreferenceBindingImpl extends ActivityPreferenceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the container FrameLayout into slot 5 of the bindings array, where mapBindings
        // finds it by its view id.
        sViewsWithIds.put(R.id.container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array, slots 0 to 5, which covers the root, the four
        // buttons and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: only the isSubmitting LiveData, tracked
        // in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.Button) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views, so the views carry no
        // leftover layout tag.
        this.buttonClose.setTag(null);
        this.buttonReLogin.setTag(null);
        this.checkUpdate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.uploadLog.setTag(null);
        // Attaches this binding to the root view, so later binding lookups on the same root find
        // this instance.
        setRootTag(root);
        // Schedules the first full binding pass, so the views get their initial text, enabled
        // state and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the invalidate bit 0x8, which clears any pending bits.
                // Since 0x8 is in both masks 0xd and 0xa, the next pass rebinds everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Starts out true because mDirtyFlags is initialised to all ones. It stays true until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than handler and viewModel returns false so the caller knows it was not
        // applied.
        if (BR.handler == variableId) {
            setHandler((com.obreno.issp.view.PreferenceActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.obreno.issp.view.PreferenceActivity.PreferenceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler and marks bit 0x2, which is only in mask 0xa, so the next pass rebinds
     * click listeners but does not reread isSubmitting.
     */
    public void setHandler(@Nullable com.obreno.issp.view.PreferenceActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    /**
     * Bit 0x4 falls inside mask 0xd, so replacing the view model rereads isSubmitting and moves
     * the LiveData registration to the new model's instance.
     */
    public void setViewModel(@Nullable com.obreno.issp.view.PreferenceActivity.PreferenceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the slot that executeBindings registers with
        // updateLiveDataRegistration(0, ...). Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSubmitting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSubmitting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSubmitting, int fieldId) {
        // LiveData changes arrive with fieldId 0. Setting bit 0x1 (in mask 0xd) makes the next
        // pass reread the value, while any other fieldId returns false and triggers no rebind.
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
        // The flags are copied and reset inside one lock, so a change made while views are being
        // updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsSubmittingGetValue = null;
        com.obreno.issp.view.PreferenceActivity handler = mHandler;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSubmitting = null;
        com.obreno.issp.view.PreferenceActivity.PreferenceViewModel viewModel = mViewModel;
        java.lang.String checkUpdateText = null;
        java.lang.String uploadLogText = null;
        boolean viewModelIsSubmittingGetValueBooleanFalseViewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean = false;
        boolean viewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue = false;

        // Mask 0xd is 0x1 | 0x4 | 0x8: either isSubmitting changed, the view model was replaced,
        // or everything was invalidated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isSubmitting()
                    viewModelIsSubmitting = viewModel.isSubmitting();
                }
            // Re-points observation slot 0 at the current LiveData, dropping the previous one.
            // With a null view model it registers null, so nothing is observed.
            updateLiveDataRegistration(0, viewModelIsSubmitting);


                // safeUnbox turns a null view model or an unset value into false. For example, a
                // value of true yields enabled = false and the in_check_update and in_update_log
                // strings, while null or false yields enabled buttons with the check_update and
                // update_log strings.
                if (viewModelIsSubmitting != null) {
                    // read viewModel.isSubmitting().getValue()
                    viewModelIsSubmittingGetValue = viewModelIsSubmitting.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubmitting().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSubmittingGetValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubmitting().getValue())
                viewModelIsSubmittingGetValueBooleanFalseViewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue) ? (false) : (true));
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubmitting().getValue()) ? @string/in_check_update : @string/check_update
                checkUpdateText = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue) ? (checkUpdate.getResources().getString(R.string.in_check_update)) : (checkUpdate.getResources().getString(R.string.check_update)));
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubmitting().getValue()) ? @string/in_update_log : @string/update_log
                uploadLogText = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsSubmittingGetValue) ? (uploadLog.getResources().getString(R.string.in_update_log)) : (uploadLog.getResources().getString(R.string.update_log)));
            // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSubmitting().getValue()))
            viewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSubmittingGetValueBooleanFalseViewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean);
        }
        // Uses the same mask as the read block above, so the views are only written when their
        // values were actually computed in this pass.
        if ((dirtyFlags & 0xdL) != 0) {

            this.buttonClose.setEnabled(viewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean);
            this.checkUpdate.setEnabled(viewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkUpdate, checkUpdateText);
            this.uploadLog.setEnabled(viewModelIsSubmittingGetValueBooleanTrueViewModelIsSubmittingGetValueBoolean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uploadLog, uploadLogText);
        }
        // Mask 0xa is the handler bit or the invalidate bit. The handler is passed as the
        // View.OnClickListener, and a null handler removes the listeners. The re-login button gets
        // the listener but its enabled state is never bound.
        if ((dirtyFlags & 0xaL) != 0) {

            this.buttonClose.setOnClickListener(handler);
            this.buttonReLogin.setOnClickListener(handler);
            this.checkUpdate.setOnClickListener(handler);
            this.uploadLog.setOnClickListener(handler);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSubmitting
        flag 1 (0x2L): handler
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): set when viewModel.isSubmitting() is false
        flag 5 (0x20L): set when viewModel.isSubmitting() is true
        flag 6 (0x40L): set when viewModel.isSubmitting() is false
        flag 7 (0x80L): set when viewModel.isSubmitting() is true
    flag mapping end*/
}

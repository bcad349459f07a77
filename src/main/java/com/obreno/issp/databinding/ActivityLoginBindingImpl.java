/*
 * Keeps the login screen's views in step with a LoginActivity.LoginViewModel in both directions.
 * Setting the view model, or a change in one of its three observed LiveData values, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits and updates
 * only the views whose masks match. Text typed into the two edit fields flows back through the
 * inverse listeners into the account and password LiveData, which marks those fields dirty again.
 * While submitting is true, both buttons and both fields are disabled and the login button shows a
 * different string.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.obreno.issp.BR;
import com.obreno.issp.R;
import com.obreno.issp.view.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only these three views are found by id, at indices 5 to 7 of the bindings array; the
        // views at indices 0 to 4 are the ones that carry expressions, as the casts in the
        // constructor show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginForm, 5);
        sViewsWithIds.put(R.id.fieldAccount, 6);
        sViewsWithIds.put(R.id.fieldPassword, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextInputEditText mboundView1;
    @NonNull
    private final TextInputEditText mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginViewModel.accountName.getValue()
            //         is loginViewModel.accountName.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // loginViewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // If no view model is set yet, the typed text is read but dropped; it is not stored
            // anywhere for later.
            viewModelJavaLangObjectNull = (mLoginViewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // The account text is pushed into the view model's LiveData, so the LiveData
                // observer then sets bit 0x1 and executeBindings writes the value back into
                // mboundView1.
                MutableLiveData<java.lang.String> viewModelAccountName = mLoginViewModel.getAccountName();
                // loginViewModel.accountName != null
                boolean viewModelAccountNameJavaLangObjectNull = false;

                viewModelAccountNameJavaLangObjectNull = (viewModelAccountName) != (null);
                if (viewModelAccountNameJavaLangObjectNull) {




                    // The account LiveData can be null on a view model, so this null check keeps
                    // typing from throwing.
                    viewModelAccountName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Works the same way as the account listener, but for mboundView2 and the password LiveData;
     * after setValue, bit 0x2 is set.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginViewModel.password.getValue()
            //         is loginViewModel.password.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            // loginViewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (mLoginViewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                MutableLiveData<java.lang.String> viewModelPassword = mLoginViewModel.getPassword();
                // loginViewModel.password != null
                boolean viewModelPasswordJavaLangObjectNull = false;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Bit meanings: 0x1 accountName changed, 0x2 password changed, 0x4 submitting changed, 0x8
     * view model replaced, 0x10 full rebind. It starts as -1 (all bits set), but the constructor's
     * invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 views from root, using sViewsWithIds for the id-based
        // entries; this array feeds the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots this binding can observe; slots 0, 1 and 2 are the
        // ones used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[7]
            , (LinearLayout) bindings[5]
            );
        // Clears the tag on each bound view once the views have been found.
        this.buttonLogin.setTag(null);
        this.buttonPreference.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the views are filled and the text watchers are
        // attached without any setter being called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x10 matches every mask in executeBindings, so a full pass rereads all
                // three LiveData values and reattaches the watchers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over from a setter or a LiveData change counts as pending until
            // executeBindings clears mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than loginViewModel is rejected so the caller can try another binding.
        if (BR.loginViewModel == variableId) {
            setLoginViewModel((LoginActivity.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable LoginActivity.LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // 0x8 is in all three masks (0x19, 0x1a, 0x1c), so a new view model rereads the
            // account, password and submitting values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.loginViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration: 0 is accountName,
        // 1 is password, 2 is submitting. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelAccountName((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginViewModelPassword((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoginViewModelSubmitting((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelAccountName(MutableLiveData<java.lang.String> LoginViewModelAccountName, int fieldId) {
        // Only fieldId 0 is treated as a change; any other id returns false and leaves the flags
        // as they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModelPassword(MutableLiveData<java.lang.String> LoginViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModelSubmitting(MutableLiveData<java.lang.Boolean> LoginViewModelSubmitting, int fieldId) {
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
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives during this
            // pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loginViewModelNotSubmitting = false;
        java.lang.String loginViewModelSubmittingButtonLoginAndroidStringIn = null;
        LoginActivity.LoginViewModel loginViewModel = mLoginViewModel;
        MutableLiveData<java.lang.String> loginViewModelAccountName = null;
        java.lang.Boolean loginViewModelSubmittingGetValue = null;
        MutableLiveData<java.lang.String> loginViewModelPassword = null;
        java.lang.String loginViewModelPasswordGetValue = null;
        java.lang.String loginViewModelAccountNameGetValue = null;
        MutableLiveData<java.lang.Boolean> loginViewModelSubmitting = null;

        // 0x1f covers bits 0x1 to 0x10, so none of the reads below run when only the local 0x20 or
        // 0x40 bits could be involved.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: typing in the account field sets 0x1. Then 0x1 & 0x19 is nonzero, so this
            // branch runs, while 0x1 & 0x1a and 0x1 & 0x1c are zero, so the password and
            // submitting branches are skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                if (loginViewModel != null) {
                    // read loginViewModel.accountName
                    loginViewModelAccountName = loginViewModel.getAccountName();
                }
                // This registers the current accountName LiveData in slot 0, replacing whatever
                // was observed there before. With a null view model, it is registered as null.
                updateLiveDataRegistration(0, loginViewModelAccountName);
                if (loginViewModelAccountName != null) {
                    // read loginViewModel.accountName.getValue()
                    loginViewModelAccountNameGetValue = loginViewModelAccountName.getValue();
                }
            }
            // Runs when the password changed (0x2), the view model was replaced (0x8), or on a
            // full rebind (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {
                if (loginViewModel != null) {
                    // read loginViewModel.password
                    loginViewModelPassword = loginViewModel.getPassword();
                }
                updateLiveDataRegistration(1, loginViewModelPassword);
                if (loginViewModelPassword != null) {
                    // read loginViewModel.password.getValue()
                    loginViewModelPasswordGetValue = loginViewModelPassword.getValue();
                }
            }
            // Runs when submitting changed (0x4), the view model was replaced, or on a full
            // rebind. A null or missing submitting value unboxes to false, which gives the enabled
            // state and the normal login label.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (loginViewModel != null) {
                    // read loginViewModel.submitting
                    loginViewModelSubmitting = loginViewModel.getSubmitting();
                }
                updateLiveDataRegistration(2, loginViewModelSubmitting);
                if (loginViewModelSubmitting != null) {
                    // read loginViewModel.submitting.getValue()
                    loginViewModelSubmittingGetValue = loginViewModelSubmitting.getValue();
                }
                // read safeUnbox(loginViewModel.submitting.getValue())
                boolean loginViewModelSubmittingSafeUnbox = ViewDataBinding.safeUnbox(loginViewModelSubmittingGetValue);
                // These two bits are set only on the local copy of the flags; nothing below tests
                // them.
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (loginViewModelSubmittingSafeUnbox) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read submitting ? @string/in_login : @string/login
                loginViewModelSubmittingButtonLoginAndroidStringIn = buttonLogin.getResources().getString(loginViewModelSubmittingSafeUnbox ? R.string.in_login : R.string.login);
                // read !submitting
                loginViewModelNotSubmitting = ViewDataBinding.safeUnbox(Boolean.valueOf(!loginViewModelSubmittingSafeUnbox));
            }
        }

        // Example: with submitting true, loginViewModelNotSubmitting is false, so both buttons and
        // both edit fields are disabled and buttonLogin gets the in_login string.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.buttonLogin.setEnabled(loginViewModelNotSubmitting);
            TextViewBindingAdapter.setText(this.buttonLogin, loginViewModelSubmittingButtonLoginAndroidStringIn);
            this.buttonPreference.setEnabled(loginViewModelNotSubmitting);
            this.mboundView1.setEnabled(loginViewModelNotSubmitting);
            this.mboundView2.setEnabled(loginViewModelNotSubmitting);
        }
        // The field's text is rewritten after each account change, including changes that came
        // from typing in this same field.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, loginViewModelAccountNameGetValue);
        }
        // The watchers that feed the inverse listeners are attached only on a full rebind (0x10).
        // A view model swap or a value change leaves them in place.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        // Uses the same rule as the account field: on mask 0x1a, the password value is written
        // back into mboundView2.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, loginViewModelPasswordGetValue);
        }
    }
}

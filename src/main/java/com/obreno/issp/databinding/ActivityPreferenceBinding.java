/*
 * Declares the typed binding for the preference screen, with its five named views, its view model
 * and handler variables, and static helpers that inflate or bind the activity_preference layout.
 * The setters are abstract, so a subclass decides how a new view model or handler reaches the
 * views. The getters only return the stored fields.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.PreferenceActivity;

abstract public class ActivityPreferenceBinding extends ViewDataBinding{

    @Bindable
    protected  PreferenceActivity.PreferenceViewModel mViewModel;
    @Bindable
    protected PreferenceActivity mHandler;

    /**
     * A subclass passes the views it has found, and these are kept in the public final fields
     * below. _localFieldCount goes straight to ViewDataBinding.
     */
    protected ActivityPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonClose
        , Button buttonReLogin
        , Button checkUpdate
        , FrameLayout container
        , Button uploadLog
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonClose = buttonClose;
        this.buttonReLogin = buttonReLogin;
        this.checkUpdate = checkUpdate;
        this.container = container;
        this.uploadLog = uploadLog;
    }
    public abstract void setViewModel(@Nullable PreferenceActivity.PreferenceViewModel ViewModel);
    @Nullable
    public PreferenceActivity.PreferenceViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setHandler(@Nullable PreferenceActivity Handler);
    @Nullable
    public PreferenceActivity getHandler() {
        return mHandler;
    }
    public final Button buttonClose;
    public final Button buttonReLogin;
    public final Button checkUpdate;
    public final FrameLayout container;
    public final Button uploadLog;
    @NonNull
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component for the deprecated overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_preference under root. attachToRoot decides
        // whether the result is added to root.
        return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and attachToRoot false, the new view tree is returned unattached.
        return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityPreferenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreferenceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for an already-inflated view of activity_preference and casts it to
        // this type.
        return (ActivityPreferenceBinding)bind(bindingComponent, view, R.layout.activity_preference);
    }
}

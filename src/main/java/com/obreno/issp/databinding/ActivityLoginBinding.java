/*
 * Declares the views and the login view model variable of activity_login, and the static inflate
 * and bind entry points that create its binding. Each overload without a component argument passes
 * DataBindingUtil's default component to the overload that takes one. The inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.activity_login, and the bind overloads end in
 * ViewDataBinding.bind with that same id.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for activity_login; the Impl subclass supplies the setter and does the rebinding.
 */
abstract public class ActivityLoginBinding extends ViewDataBinding {

    @Bindable
    protected LoginActivity.LoginViewModel mLoginViewModel;

    /**
     * Each view is stored once here, before any binding runs, so the public view fields can be
     * final; _localFieldCount is passed unchanged to ViewDataBinding.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonLogin
        , Button buttonPreference
        , TextInputLayout fieldAccount
        , TextInputLayout fieldPassword
        , LinearLayout loginForm
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLogin = buttonLogin;
        this.buttonPreference = buttonPreference;
        this.fieldAccount = fieldAccount;
        this.fieldPassword = fieldPassword;
        this.loginForm = loginForm;
    }
    public abstract void setLoginViewModel(@Nullable LoginActivity.LoginViewModel LoginViewModel);
    @Nullable
    public LoginActivity.LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }
    @NonNull
    public final Button buttonLogin;
    @NonNull
    public final Button buttonPreference;
    @NonNull
    public final TextInputLayout fieldAccount;
    @NonNull
    public final TextInputLayout fieldPassword;
    @NonNull
    public final LinearLayout loginForm;
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id fixed here is what makes the generic inflateInternal produce this binding
        // type.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root with attachToRoot false inflates the layout without a parent; the caller
        // adds the root view itself.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because DataBinderMapperImpl.getDataBinder builds an
        // ActivityLoginBindingImpl for R.layout.activity_login when the view's tag is
        // layout/activity_login_0, and throws for any other tag.
        return (ActivityLoginBinding)bind(bindingComponent, view, R.layout.activity_login);
    }
}

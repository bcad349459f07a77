/*
 * Declares the abstract binding type for the pay scan code layout. It holds the bindable view
 * model field and the static ways to obtain a binding. Each inflate overload without a component
 * passes DataBindingUtil's default component to its deprecated twin, which inflates
 * R.layout.fragment_pay_scan_code through inflateInternal. bind wraps a view of that layout that
 * is already inflated. setViewModel is left to the concrete subclass, which also schedules the
 * rebind.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;

public abstract class FragmentPayScanCodeBinding extends ViewDataBinding {

    @Bindable
    protected com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel mViewModel;

    protected FragmentPayScanCodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel ViewModel);
    @Nullable
    public com.obreno.issp.view.fragment.FragmentPayScanCode.PayScanCodeViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentPayScanCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent and attachToRoot are passed through unchanged. With attachToRoot false, the
        // caller must add the root view to a parent itself.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPayScanCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _component) {
        return androidx.databinding.ViewDataBinding.<FragmentPayScanCodeBinding>inflateInternal(inflater, R.layout.fragment_pay_scan_code, root, attachToRoot, _component);
    }
    @NonNull
    public static FragmentPayScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent. The deprecated form below always inflates with a null
        // parent and attachToRoot false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPayScanCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _component) {
        return androidx.databinding.ViewDataBinding.<FragmentPayScanCodeBinding>inflateInternal(inflater, R.layout.fragment_pay_scan_code, null, false, _component);
    }
    public static FragmentPayScanCodeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPayScanCodeBinding bind(@NonNull View view, @Nullable Object _component) {
        // The result is cast to this abstract type. The concrete object comes from whatever the
        // binding lookup returns for this layout id.
        return (FragmentPayScanCodeBinding)androidx.databinding.ViewDataBinding.bind(_component, view, R.layout.fragment_pay_scan_code);
    }
}

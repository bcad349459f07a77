/*
 * Exposes the nozzleList RecyclerView and the SmartRefreshLayout of the fragment_nozzle layout,
 * and provides static ways to inflate or bind that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_nozzle, and overloads without a component
 * supply DataBindingUtil.getDefaultComponent(). It declares no bindable variable, so callers work
 * with the list and the refresh layout directly through the two fields.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.issp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentNozzleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView nozzleList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  protected FragmentNozzleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView nozzleList, SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both fields are final and fixed here, so a binding always refers to the same two views for
    // its lifetime.
    this.nozzleList = nozzleList;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static FragmentNozzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this form behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNozzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNozzleBinding>inflateInternal(inflater, R.layout.fragment_nozzle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNozzleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNozzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned root view is detached and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<FragmentNozzleBinding>inflateInternal(inflater, R.layout.fragment_nozzle, null, false, component);
  }

  public static FragmentNozzleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNozzleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_nozzle.
    return (FragmentNozzleBinding)bind(component, view, R.layout.fragment_nozzle);
  }
}

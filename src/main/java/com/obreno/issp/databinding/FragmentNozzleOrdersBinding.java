/*
 * Holds the views of the fragment_nozzle_orders layout (two RecyclerViews and a
 * SmartRefreshLayout) plus a bindable slot for FragmentOrderList.FragmentNozzleViewModel. The
 * inflate overloads go through ViewDataBinding.inflateInternal with that layout id, and the bind
 * overloads wrap a view that has already been inflated. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The implementation subclass writes mViewModel in
 * setViewModel and uses its isNozzle value to show or hide oilList.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.issp.R;
import com.obreno.issp.view.fragment.FragmentOrderList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentNozzleOrdersBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView oilList;

  @NonNull
  public final RecyclerView orderListView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Null until setViewModel runs. getViewModel returns whatever was last stored, including null.
   */
  @Bindable
  protected FragmentOrderList.FragmentNozzleViewModel mViewModel;

  /**
   * Parameter order matters: oilList, then orderListView, then smartRefreshLayout. The
   * implementation fills them from binding slots 1, 3 and 2, which is not slot order.
   */
  protected FragmentNozzleOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView oilList, RecyclerView orderListView, SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oilList = oilList;
    this.orderListView = orderListView;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  public abstract void setViewModel(@Nullable FragmentOrderList.FragmentNozzleViewModel viewModel);

  @Nullable
  public FragmentOrderList.FragmentNozzleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNozzleOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, matching the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNozzleOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNozzleOrdersBinding>inflateInternal(inflater, R.layout.fragment_nozzle_orders, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNozzleOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNozzleOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: there is no parent and attachToRoot is false, so the caller attaches the
    // root.
    return ViewDataBinding.<FragmentNozzleOrdersBinding>inflateInternal(inflater, R.layout.fragment_nozzle_orders, null, false, component);
  }

  public static FragmentNozzleOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNozzleOrdersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_nozzle_orders.
    return (FragmentNozzleOrdersBinding)bind(component, view, R.layout.fragment_nozzle_orders);
  }
}

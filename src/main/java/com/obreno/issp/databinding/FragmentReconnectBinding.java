/*
 * Abstract binding for fragment_reconnect that holds its three buttons and a bindable
 * FragmentReconnect handler. Its static factories inflate the layout or attach to an existing view
 * through the androidx data binding helpers. setHandler is left for a subclass to implement.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.fragment.FragmentReconnect;

public abstract class FragmentReconnectBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonFetchInfo;

  @NonNull
  public final Button buttonPreference;

  @NonNull
  public final Button buttonReconnect;

  @Bindable
  protected FragmentReconnect mHandler;

  protected FragmentReconnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonFetchInfo, Button buttonPreference, Button buttonReconnect) {
    // The count passed here is how many observable fields the base class may track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFetchInfo = buttonFetchInfo;
    this.buttonPreference = buttonPreference;
    this.buttonReconnect = buttonReconnect;
  }

  public abstract void setHandler(@Nullable FragmentReconnect handler);

  @Nullable
  public FragmentReconnect getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and defers to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this factory to fragment_reconnect, and attachToRoot decides whether the
    // inflated view is added to root.
    return ViewDataBinding.<FragmentReconnectBinding>inflateInternal(inflater, R.layout.fragment_reconnect, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to place getRoot() in a
    // view tree.
    return ViewDataBinding.<FragmentReconnectBinding>inflateInternal(inflater, R.layout.fragment_reconnect, null, false, component);
  }

  public static FragmentReconnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReconnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this binding type, so view is expected to be the root of a
    // fragment_reconnect layout.
    return (FragmentReconnectBinding)bind(component, view, R.layout.fragment_reconnect);
  }
}

/*
 * Holds the text view and the view-model slot for the fragment_loading layout, and offers static
 * factories that inflate or bind that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_loading, and the bind overloads wrap a
 * view that has already been inflated. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass implements setViewModel: it stores
 * the value in mViewModel and schedules the loadingTip text update.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.fragment.FragmentLoading;

public abstract class FragmentLoadingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView loadingTip;

  /**
   * Bindable slot that the subclass's setViewModel writes and getViewModel reads back. It stays
   * null until a view model is set.
   */
  @Bindable
  protected FragmentLoading.FragmentHolderViewModel mViewModel;

  protected FragmentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView loadingTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingTip = loadingTip;
  }

  public abstract void setViewModel(@Nullable FragmentLoading.FragmentHolderViewModel viewModel);

  @Nullable
  public FragmentLoading.FragmentHolderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this form behaves the same as the four-argument overload
    // given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadingBinding>inflateInternal(inflater, R.layout.fragment_loading, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<FragmentLoadingBinding>inflateInternal(inflater, R.layout.fragment_loading, null, false, component);
  }

  public static FragmentLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_loading.
    return (FragmentLoadingBinding)bind(component, view, R.layout.fragment_loading);
  }
}

/*
 * Holds the two buttons of the fragment_pay_result layout, buttonFinish and buttonRePrint,
 * together with two bindable slots: a FragmentPayResult handler and its PayResultViewModel.
 * Subclasses implement setHandler and setViewModel. The getters return mHandler and mViewModel,
 * which are null until assigned. The static inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.fragment_pay_result, and bind wraps a view that
 * has already been inflated. Forms without a component use DataBindingUtil.getDefaultComponent().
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
import com.obreno.issp.view.fragment.FragmentPayResult;

public abstract class FragmentPayResultBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonFinish;

  @NonNull
  public final Button buttonRePrint;

  /**
   * Typed as the fragment class itself, so a FragmentPayResult instance is what gets stored here.
   * It stays null until setHandler assigns it.
   */
  @Bindable
  protected FragmentPayResult mHandler;

  /**
   * The view model slot is separate from the handler, so each can be set or replaced on its own.
   */
  @Bindable
  protected FragmentPayResult.PayResultViewModel mViewModel;

  /**
   * Buttons arrive in a fixed order, finish first and re-print second, and are kept final for the
   * binding's lifetime.
   */
  protected FragmentPayResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonFinish, Button buttonRePrint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFinish = buttonFinish;
    this.buttonRePrint = buttonRePrint;
  }

  public abstract void setHandler(@Nullable FragmentPayResult handler);

  @Nullable
  public FragmentPayResult getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable FragmentPayResult.PayResultViewModel viewModel);

  @Nullable
  public FragmentPayResult.PayResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPayResultBinding>inflateInternal(inflater, R.layout.fragment_pay_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: there is no parent and attachToRoot is false, so the caller must add the
    // returned root.
    return ViewDataBinding.<FragmentPayResultBinding>inflateInternal(inflater, R.layout.fragment_pay_result, null, false, component);
  }

  public static FragmentPayResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPayResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_pay_result.
    return (FragmentPayResultBinding)bind(component, view, R.layout.fragment_pay_result);
  }
}

/*
 * Abstract binding for the fragment_pay_type layout that holds typed references to four of its
 * views and a bindable FragmentPayType handler. Its static factories either inflate the layout or
 * attach to a view that was already inflated, and every route ends in the androidx data binding
 * helpers. setHandler is abstract, so a subclass decides how the handler reaches the views.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.fragment.FragmentPayType;

public abstract class FragmentPayTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout payTypeAliFace;

  @NonNull
  public final AppCompatImageView payTypeFace;

  @NonNull
  public final AppCompatImageView payTypeScan;

  @NonNull
  public final LinearLayout payTypeScanCode;

  @Bindable
  protected FragmentPayType mHandler;

  protected FragmentPayTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout payTypeAliFace, AppCompatImageView payTypeFace, AppCompatImageView payTypeScan,
      LinearLayout payTypeScanCode) {
    // _localFieldCount tells the base class how many observable fields it may track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.payTypeAliFace = payTypeAliFace;
    this.payTypeFace = payTypeFace;
    this.payTypeScan = payTypeScan;
    this.payTypeScanCode = payTypeScanCode;
  }

  public abstract void setHandler(@Nullable FragmentPayType handler);

  @Nullable
  public FragmentPayType getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and defers to the overload that does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this factory to fragment_pay_type, and attachToRoot decides whether the
    // inflated view is added to root.
    return ViewDataBinding.<FragmentPayTypeBinding>inflateInternal(inflater, R.layout.fragment_pay_type, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place getRoot() in a view
    // tree itself.
    return ViewDataBinding.<FragmentPayTypeBinding>inflateInternal(inflater, R.layout.fragment_pay_type, null, false, component);
  }

  public static FragmentPayTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPayTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this binding type, so view is expected to be the root of a
    // fragment_pay_type layout.
    return (FragmentPayTypeBinding)bind(component, view, R.layout.fragment_pay_type);
  }
}

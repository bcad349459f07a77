/*
 * Abstract binding for fragment_search_type that keeps typed references to eight of its views and
 * two bindable variables: a FragmentSelect handler for clicks and a SearchTypeViewModel for
 * displayed text. The static factories inflate the layout or bind an existing view through the
 * androidx data binding helpers. setHandler and setViewModel are abstract, so a subclass decides
 * how each variable reaches the views. The two variables are set independently, and either may be
 * null.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.fragment.FragmentSelect;

public abstract class FragmentSearchTypeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomInfo;

  @NonNull
  public final ImageView chooseNozzle;

  @NonNull
  public final ImageView chooseOil;

  @NonNull
  public final TextView deviceNum;

  @NonNull
  public final ImageView mainAttention;

  @NonNull
  public final TextView mainTip;

  @NonNull
  public final ImageView mpEntry;

  @NonNull
  public final TextView versionNum;

  @Bindable
  protected FragmentSelect mHandler;

  @Bindable
  protected FragmentSelect.SearchTypeViewModel mViewModel;

  protected FragmentSearchTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomInfo, ImageView chooseNozzle, ImageView chooseOil, TextView deviceNum,
      ImageView mainAttention, TextView mainTip, ImageView mpEntry, TextView versionNum) {
    // _localFieldCount is the number of observable fields the base class may track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomInfo = bottomInfo;
    this.chooseNozzle = chooseNozzle;
    this.chooseOil = chooseOil;
    this.deviceNum = deviceNum;
    this.mainAttention = mainAttention;
    this.mainTip = mainTip;
    this.mpEntry = mpEntry;
    this.versionNum = versionNum;
  }

  public abstract void setHandler(@Nullable FragmentSelect handler);

  /**
   * Setting the view model is separate from setting the handler, and each setter changes only its
   * own variable.
   */
  public abstract void setViewModel(@Nullable FragmentSelect.SearchTypeViewModel viewModel);

  @Nullable
  public FragmentSelect getHandler() {
    return mHandler;
  }

  @Nullable
  public FragmentSelect.SearchTypeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSearchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and defers to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_search_type. When attachToRoot is false, the caller adds the root
    // view itself.
    return ViewDataBinding.<FragmentSearchTypeBinding>inflateInternal(inflater, R.layout.fragment_search_type, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout parameters are not resolved against one and the view is
    // not attached.
    return ViewDataBinding.<FragmentSearchTypeBinding>inflateInternal(inflater, R.layout.fragment_search_type, null, false, component);
  }

  public static FragmentSearchTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this binding type, so view is expected to be the root of a
    // fragment_search_type layout.
    return (FragmentSearchTypeBinding)bind(component, view, R.layout.fragment_search_type);
  }
}

/*
 * Declares the typed view fields and the two bindable variables, handler and viewModel, for
 * R.layout.activity_update, along with the static factories that inflate that layout or attach to
 * an existing view of it. The concrete subclass supplies setHandler, setViewModel and the view
 * updates. The overloads without a component use DataBindingUtil's default component, and every
 * path passes the same layout id to inflateInternal or bind.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.R;
import com.obreno.issp.view.UpgradeActivity;
import com.moos.library.CircleProgressView;

public abstract class ActivityUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final TextView versionTitle;

  /**
   * Written by the subclass's setHandler. getHandler returns it unchanged, so it is null until a
   * handler is set.
   */
  @Bindable
  protected UpgradeActivity mHandler;

  /**
   * Written by the subclass's setViewModel. It is null until a view model is set, and the subclass
   * then reads its LiveData values from it.
   */
  @Bindable
  protected UpgradeActivity.UpdateViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments are
   * stored once and never reassigned.
   */
  protected ActivityUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonAction, Button buttonCancel, TextView errorText, TextView progressText,
      CircleProgressView progressView, TextView versionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.buttonCancel = buttonCancel;
    this.errorText = errorText;
    this.progressText = progressText;
    this.progressView = progressView;
    this.versionTitle = versionTitle;
  }

  public abstract void setHandler(@Nullable UpgradeActivity Handler);

  @Nullable
  public UpgradeActivity.UpdateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable UpgradeActivity.UpdateViewModel ViewModel);

  @Nullable
  public UpgradeActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout params are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_update, using the default binding
   * component.
   */
  public static ActivityUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUpdateBinding)bind(component, view, R.layout.activity_update);
  }
}

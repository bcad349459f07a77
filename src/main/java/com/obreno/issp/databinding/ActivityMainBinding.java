/*
 * Declares the views of activity_main and its two variables, the main view model and a
 * MainActivity held as handler, with the static inflate and bind entry points for the layout. The
 * overloads without a component argument pass DataBindingUtil's default component on. The inflate
 * overloads reach ViewDataBinding.inflateInternal with R.layout.activity_main, and the bind
 * overloads reach ViewDataBinding.bind with that same id. The views are fixed at construction and
 * the variables change only through the abstract setters.
 */
package com.obreno.issp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.obreno.issp.R;
import com.obreno.issp.view.MainActivity;
import com.obreno.issp.view.widget.FragmentToolbar;
import com.youth.banner.Banner;

/**
 * Base binding for activity_main; the Impl subclass supplies the setters and does the rebinding.
 */
abstract public class ActivityMainBinding extends ViewDataBinding {

    @Bindable
    protected MainActivity.MainViewModel mMainViewModel;
    /**
     * The activity itself is a variable of the layout beside its view model; each is set on its
     * own, and both stay null until set.
     */
    @Bindable
    protected MainActivity mHandler;

    /**
     * The views are passed in the order the constructor lists them and stored once, so the public
     * view fields can be final; _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Banner banner
        , TextClock clock
        , FragmentContainerView fragmentBox
        , FragmentToolbar fragmentToolbar
        , ImageView stationLogo
        , TextView stationName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.clock = clock;
        this.fragmentBox = fragmentBox;
        this.fragmentToolbar = fragmentToolbar;
        this.stationLogo = stationLogo;
        this.stationName = stationName;
    }
    /**
     * The abstract setters leave to the subclass both storing the value and scheduling the
     * rebinding it needs; the getters only read the protected fields.
     */
    public abstract void setMainViewModel(@Nullable MainActivity.MainViewModel MainViewModel);
    @Nullable
    public MainActivity.MainViewModel getMainViewModel() {
        return mMainViewModel;
    }
    public abstract void setHandler(@Nullable MainActivity Handler);
    @Nullable
    public MainActivity getHandler() {
        return mHandler;
    }
    @NonNull
    public final Banner banner;
    @NonNull
    public final TextClock clock;
    @NonNull
    public final FragmentContainerView fragmentBox;
    @NonNull
    public final FragmentToolbar fragmentToolbar;
    @NonNull
    public final ImageView stationLogo;
    @NonNull
    public final TextView stationName;
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passing R.layout.activity_main is what makes inflateInternal produce this binding type
        // for any root and attach choice.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because DataBinderMapperImpl.getDataBinder returns an
        // ActivityMainBindingImpl for R.layout.activity_main when the root's tag is
        // layout/activity_main_0, and throws for any other tag.
        return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
    }
}

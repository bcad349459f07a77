/*
 * Binds the main screen's station name text and its click handling to a MainActivity.MainViewModel
 * and a MainActivity handler. Each setter, and each change in the observed stationName LiveData,
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings then clears the bits and
 * updates only the views whose masks match. The handler is set as the click listener on both the
 * station logo and the station name.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.MutableLiveData;

import com.obreno.issp.BR;
import com.obreno.issp.R;
import com.obreno.issp.view.MainActivity;
import com.obreno.issp.view.widget.FragmentToolbar;
import com.youth.banner.Banner;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only these four views are looked up by id, at indices 3 to 6. Indices 0 to 2 are the
        // root, the logo and the name.
        sViewsWithIds.put(R.id.clock, 3);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.fragmentToolbar, 5);
        sViewsWithIds.put(R.id.fragmentBox, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit meanings: 0x1 stationName changed, 0x2 view model replaced, 0x4 handler replaced, 0x8
     * full rebind. The constructor's invalidateAll replaces the starting -1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single LiveData slot, slot 0, which is used for stationName.
        super(bindingComponent, root, 1
            , (Banner) bindings[4]
            , (TextClock) bindings[3]
            , (FragmentContainerView) bindings[6]
            , (FragmentToolbar) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stationLogo.setTag(null);
        this.stationName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches both masks, 0xb and 0xc, so a full pass sets the text and the click
                // listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than mainViewModel and handler returns false.
        if (BR.mainViewModel == variableId) {
            setMainViewModel((MainActivity.MainViewModel) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable MainActivity.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // 0x2 is only in mask 0xb, so a new view model changes the station name text but
            // leaves the click listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mainViewModel);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable MainActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x4 is only in mask 0xc, so a new handler reattaches the listeners without rereading
            // the station name.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelStationName((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainViewModelStationName(MutableLiveData<java.lang.String> MainViewModelStationName, int fieldId) {
        // Only fieldId 0 marks the name as dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock so that changes arriving during this
            // pass are kept for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String mainViewModelStationNameGetValue = null;
        MainActivity.MainViewModel mainViewModel = mMainViewModel;
        MutableLiveData<java.lang.String> mainViewModelStationName = null;
        MainActivity handler = mHandler;

        if ((dirtyFlags & 0xbL) != 0) {



                if (mainViewModel != null) {
                    // read mainViewModel.stationName
                    mainViewModelStationName = mainViewModel.getStationName();
                }
            // Slot 0 now observes the current view model's stationName LiveData, or nothing when
            // the view model or its LiveData is null.
            updateLiveDataRegistration(0, mainViewModelStationName);


            if (mainViewModelStationName != null) {
                // read mainViewModel.stationName.getValue()
                mainViewModelStationNameGetValue = mainViewModelStationName.getValue();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null handler is passed on as is, which leaves the logo and the name without a
            // click listener.
            this.stationLogo.setOnClickListener(handler);
            this.stationName.setOnClickListener(handler);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: a stationName change sets 0x1; 0x1 & 0xb is nonzero, so the text updates,
            // while 0x1 & 0xc is zero, so the listeners are left as they were.
            TextViewBindingAdapter.setText(this.stationName, mainViewModelStationNameGetValue);
        }
    }
}

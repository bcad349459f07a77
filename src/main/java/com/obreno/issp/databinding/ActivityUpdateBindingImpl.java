/*
 * Drives the upgrade screen. It binds an UpgradeActivity handler to the action and cancel buttons,
 * and binds seven LiveData values of UpgradeActivity.UpdateViewModel to text, visibility and a
 * formatted progress label. Each LiveData has its own observation slot, 0 to 6, and its own dirty
 * bit, 0x1 to 0x40; the handler uses 0x80, the view model 0x100, and a full invalidate 0x200. In
 * executeBindings each value is read and written under its own bit combined with 0x300, so a
 * change to one LiveData rereads and redraws only that value, while replacing the view model or
 * invalidating redoes them all.
 */
package com.obreno.issp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class ActivityUpdateBindingImpl extends ActivityUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // progressView is located by id and stored in slot 8. executeBindings never writes any
        // value to it.
        sViewsWithIds.put(R.id.progressView, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ActivityUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 covers bindings slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is one observable slot for each LiveData the view model exposes.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.moos.library.CircleProgressView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.buttonAction.setTag(null);
        this.buttonCancel.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView4 and mboundView5 have no public field. executeBindings fills them with the
        // publish-time text and the version-feature text.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.progressText.setTag(null);
        this.versionTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 is contained in every mask executeBindings tests (0x3ff, 0x280 and
                // each 0x3xx), so this assignment forces a full rebind.
                mDirtyFlags = 0x200L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.obreno.issp.view.UpgradeActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.obreno.issp.view.UpgradeActivity.UpdateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.obreno.issp.view.UpgradeActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x80 only matches mask 0x280, so setting a new handler rebinds just the two
            // click listeners.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.obreno.issp.view.UpgradeActivity.UpdateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every 0x3xx mask, so all seven LiveData are reread and re-registered
            // against the new view model.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number equals the slot passed to updateLiveDataRegistration in
        // executeBindings. For example, slot 3 is the version LiveData and maps to bit 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelVersionFeature((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelVersionPublishTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelErrorText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelProgress, int fieldId) {
        // Only fieldId 0, which is how a LiveData change is reported, sets bit 0x1. That bit later
        // selects the 0x301 blocks that redraw the progress text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelButtonVisible, int fieldId) {
        // Bit 0x2 selects the 0x302 blocks, which recompute the action button's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelButtonText, int fieldId) {
        // Bit 0x4 selects the 0x304 blocks, which reset the action button's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersion(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersion, int fieldId) {
        // Bit 0x8 selects the 0x308 blocks, which reformat the version title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionFeature(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersionFeature, int fieldId) {
        // Bit 0x10 selects the 0x310 blocks, which refresh the feature text in mboundView5.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionPublishTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersionPublishTime, int fieldId) {
        // Bit 0x20 selects the 0x320 blocks, which reformat the publish-time text in mboundView4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorText, int fieldId) {
        // Bit 0x40 selects the 0x340 blocks, which refresh the error text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared atomically, so a LiveData change that arrives during
        // this pass sets new bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVersionGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelProgress = null;
        java.lang.String viewModelErrorTextGetValue = null;
        java.lang.Boolean viewModelButtonVisibleGetValue = null;
        java.lang.String mboundView4AndroidStringPublishAtViewModelVersionPublishTimeGetValue = null;
        java.lang.Float viewModelProgressGetValue = null;
        java.lang.String progressTextAndroidStringDownloadProgressViewModelProgressGetValue = null;
        java.lang.String viewModelButtonTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelButtonVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVersion = null;
        com.obreno.issp.view.UpgradeActivity handler = mHandler;
        java.lang.String viewModelVersionPublishTimeGetValue = null;
        java.lang.String versionTitleAndroidStringNewVersionViewModelVersionGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelButtonText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVersionFeature = null;
        java.lang.String viewModelVersionFeatureGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVersionPublishTime = null;
        com.obreno.issp.view.UpgradeActivity.UpdateViewModel viewModel = mViewModel;
        int viewModelButtonVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorText = null;

        // Mask 0x3ff covers bits 0 to 9, so any dirty bit enters this block. A handler-only change
        // (0x80) matches none of the inner masks and rereads nothing.
        if ((dirtyFlags & 0x3ffL) != 0) {



                // Mask 0x301 is the progress bit, the view-model bit or the invalidate bit.
                if ((dirtyFlags & 0x301L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.progress()
                            viewModelProgress = viewModel.getProgress();
                        }
                    // Moves observation slot 0 to the current progress LiveData. With no view
                    // model it registers null and stops observing.
                    updateLiveDataRegistration(0, viewModelProgress);


                        // The Float is passed unchanged as the format argument of
                        // download_progress. It is null when there is no view model or the
                        // LiveData has no value yet.
                        if (viewModelProgress != null) {
                            // read viewModel.progress().getValue()
                            viewModelProgressGetValue = viewModelProgress.getValue();
                        }


                        // read @string/download_progress
                        progressTextAndroidStringDownloadProgressViewModelProgressGetValue = progressText.getResources().getString(R.string.download_progress, viewModelProgressGetValue);
                }
                // Mask 0x302 is the button-visibility bit, the view-model bit or the invalidate
                // bit.
                if ((dirtyFlags & 0x302L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.buttonVisible()
                            viewModelButtonVisible = viewModel.getButtonVisible();
                        }
                    updateLiveDataRegistration(1, viewModelButtonVisible);


                        // safeUnbox maps a null value to false. For example, true gives
                        // View.VISIBLE, while false, null or no view model gives View.GONE, which
                        // removes the action button from the layout.
                        if (viewModelButtonVisible != null) {
                            // read viewModel.buttonVisible().getValue()
                            viewModelButtonVisibleGetValue = viewModelButtonVisible.getValue();
                        }
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonVisible().getValue())
                        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonVisibleGetValue);
                    if((dirtyFlags & 0x302L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGetValue) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonVisible().getValue()) ? View.VISIBLE : View.GONE
                        viewModelButtonVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Mask 0x304: the button text is read raw and can be null, and null is then passed
                // straight to setText.
                if ((dirtyFlags & 0x304L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.buttonText()
                            viewModelButtonText = viewModel.getButtonText();
                        }
                    updateLiveDataRegistration(2, viewModelButtonText);


                        if (viewModelButtonText != null) {
                            // read viewModel.buttonText().getValue()
                            viewModelButtonTextGetValue = viewModelButtonText.getValue();
                        }
                }
                // Mask 0x308: the version string is formatted into the new_version resource.
                if ((dirtyFlags & 0x308L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.version()
                            viewModelVersion = viewModel.getVersion();
                        }
                    updateLiveDataRegistration(3, viewModelVersion);


                        if (viewModelVersion != null) {
                            // read viewModel.version().getValue()
                            viewModelVersionGetValue = viewModelVersion.getValue();
                        }


                        // read @string/new_version
                        versionTitleAndroidStringNewVersionViewModelVersionGetValue = versionTitle.getResources().getString(R.string.new_version, viewModelVersionGetValue);
                }
                // Mask 0x310: the feature string is shown as is, with no resource formatting.
                if ((dirtyFlags & 0x310L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.versionFeature()
                            viewModelVersionFeature = viewModel.getVersionFeature();
                        }
                    updateLiveDataRegistration(4, viewModelVersionFeature);


                        if (viewModelVersionFeature != null) {
                            // read viewModel.versionFeature().getValue()
                            viewModelVersionFeatureGetValue = viewModelVersionFeature.getValue();
                        }
                }
                // Mask 0x320: the publish time is formatted into the publish_at resource and shown
                // in mboundView4.
                if ((dirtyFlags & 0x320L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.versionPublishTime()
                            viewModelVersionPublishTime = viewModel.getVersionPublishTime();
                        }
                    updateLiveDataRegistration(5, viewModelVersionPublishTime);


                        if (viewModelVersionPublishTime != null) {
                            // read viewModel.versionPublishTime().getValue()
                            viewModelVersionPublishTimeGetValue = viewModelVersionPublishTime.getValue();
                        }


                        // read @string/publish_at
                        mboundView4AndroidStringPublishAtViewModelVersionPublishTimeGetValue = mboundView4.getResources().getString(R.string.publish_at, viewModelVersionPublishTimeGetValue);
                }
                // Mask 0x340: the error string is shown as is in errorText.
                if ((dirtyFlags & 0x340L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.errorText()
                            viewModelErrorText = viewModel.getErrorText();
                        }
                    updateLiveDataRegistration(6, viewModelErrorText);


                        if (viewModelErrorText != null) {
                            // read viewModel.errorText().getValue()
                            viewModelErrorTextGetValue = viewModelErrorText.getValue();
                        }
                }
        }
        // Mask 0x280 is the handler bit or the invalidate bit. Both buttons receive the handler as
        // their View.OnClickListener, and a null handler removes the listeners.
        if ((dirtyFlags & 0x280L) != 0) {

            this.buttonAction.setOnClickListener(handler);
            this.buttonCancel.setOnClickListener(handler);
        }
        // Each write uses exactly the mask of its read block. A broader mask would write the
        // local's default null and blank a view whose value was not recomputed in this pass.
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonAction, viewModelButtonTextGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Receives the VISIBLE or GONE value computed from buttonVisible. It defaults to 0
            // only when the 0x302 block did not run, and in that case this line does not run
            // either.
            this.buttonAction.setVisibility(viewModelButtonVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, viewModelErrorTextGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidStringPublishAtViewModelVersionPublishTimeGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelVersionFeatureGetValue);
        }
        // Updates only the progress label text. The CircleProgressView itself is left untouched.
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressTextAndroidStringDownloadProgressViewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionTitle, versionTitleAndroidStringNewVersionViewModelVersionGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.buttonVisible
        flag 2 (0x4L): viewModel.buttonText
        flag 3 (0x8L): viewModel.version
        flag 4 (0x10L): viewModel.versionFeature
        flag 5 (0x20L): viewModel.versionPublishTime
        flag 6 (0x40L): viewModel.errorText
        flag 7 (0x80L): handler
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonVisible().getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonVisible().getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}

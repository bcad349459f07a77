/*
 * Puts the FragmentReconnect handler directly in place as the click listener of all three buttons
 * of fragment_reconnect. setHandler and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears those bits under the lock. When the handler bit or
 * the full-refresh bit is set, it gives every button the current handler, or null. Because the
 * handler goes to setOnClickListener unchanged, FragmentReconnect is itself a
 * View.OnClickListener.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.BR;

public class FragmentReconnectBindingImpl extends FragmentReconnectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookups are needed because every mapped view fills a slot by itself.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentReconnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled: root at 0, buttonReconnect at 1, buttonFetchInfo at 2 and
        // buttonPreference at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentReconnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        this.buttonFetchInfo.setTag(null);
        this.buttonPreference.setTag(null);
        this.buttonReconnect.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2, so the first pass sets the listeners
        // even before a handler exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock as every writer, and any set bit means a
            // rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.handler is accepted. Any other id returns false and changes nothing.
        if (BR.handler == variableId) {
            setHandler((com.obreno.issp.view.fragment.FragmentReconnect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obreno.issp.view.fragment.FragmentReconnect Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // This is ORed so that a pending full refresh from invalidateAll is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The tracked field count is 0, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so a handler set during this pass marks bits
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.obreno.issp.view.fragment.FragmentReconnect handler = mHandler;

        // 0x3 covers the handler bit (0x1) and the full refresh (0x2). A null handler removes the
        // listener from each button.
        if ((dirtyFlags & 0x3L) != 0) {
            this.buttonFetchInfo.setOnClickListener(handler);
            this.buttonPreference.setOnClickListener(handler);
            this.buttonReconnect.setOnClickListener(handler);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Connects the FragmentPayType handler to the click listeners of the two LinearLayout rows of
 * fragment_pay_type. setHandler and invalidateAll set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock. Only when the handler bit or
 * the full-refresh bit is set does it put one shared listener on both rows, or remove the
 * listeners when the handler is null.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obreno.issp.BR;
import com.obreno.issp.R;

public class FragmentPayTypeBindingImpl extends FragmentPayTypeBinding  {

    /**
     * There are no included layouts here. sViewsWithIds gives slots 3 and 4 to the two image views
     * so mapBindings can find them by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payTypeScan, 3);
        sViewsWithIds.put(R.id.payTypeFace, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentPayTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are filled: root at 0, payTypeScanCode at 1, payTypeAliFace at 2, payTypeScan
        // at 3 and payTypeFace at 4. The private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPayTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.payTypeAliFace.setTag(null);
        this.payTypeScanCode.setTag(null);
        setRootTag(root);
        // The field initializer sets every bit, but invalidateAll replaces that with 0x2. The
        // first executeBindings therefore applies the handler state even while the handler is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone passes the 0x3 test in executeBindings,
                // so the listeners are redone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock as the writers, and any set bit means
        // executeBindings still has work.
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
        // Any id other than handler is rejected so the caller can tell it was not set.
        if (BR.handler == variableId) {
            setHandler((com.obreno.issp.view.fragment.FragmentPayType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obreno.issp.view.fragment.FragmentPayType Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 records the handler change. It is ORed so that a pending full refresh is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the handler property before scheduling the rebind.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed up is 0, so there is no observed field whose change could call
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a setHandler that arrives
            // during this pass marks bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obreno.issp.view.fragment.FragmentPayType handler = mHandler;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        // For example, after setHandler(h) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // listener is prepared. If h is null, the local stays null.
        if ((dirtyFlags & 0x3L) != 0 && handler != null) {
            // reuse one listener object that forwards to handler.onClick
            if (this.mHandlerOnClickAndroidViewViewOnClickListener == null) {
                this.mHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            handlerOnClickAndroidViewViewOnClickListener = this.mHandlerOnClickAndroidViewViewOnClickListener.setValue(handler);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both rows get the same listener object. When the handler is null they get null
            // instead, which removes any earlier listener.
            this.payTypeAliFace.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.payTypeScanCode.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }
    /**
     * Holds the current handler so that one listener object can be kept across rebinds, with only
     * its target swapped.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.obreno.issp.view.fragment.FragmentPayType value;
        public OnClickListenerImpl setValue(com.obreno.issp.view.fragment.FragmentPayType value) {
            this.value = value;
            // A null handler returns null, so the caller clears the listeners instead of
            // installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings only installs this object after setValue received a non-null
            // handler, so value is set before any click.
            this.value.onClick(arg0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}

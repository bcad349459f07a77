/*
 * Builds the binding for fragment_nozzle from its inflated root. mapBindings collects the root,
 * the refresh layout and the list into an array, using the slots that sViewsWithIds gives, and the
 * private constructor hands them to FragmentNozzleBinding. With no variables and no observed
 * fields, the dirty flag only marks that the first, empty executeBindings has yet to run.
 */
package com.obreno.issp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * fragment_nozzle has no variables: the binding only hands over its views.
 */
public class FragmentNozzleBindingImpl extends FragmentNozzleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 is the root, which ends up in mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obreno.issp.R.id.smartRefreshLayout, 1);
        sViewsWithIds.put(com.obreno.issp.R.id.nozzleList, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNozzleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, the refresh layout at 1, the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentNozzleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the views go in the order of FragmentNozzleBinding's constructor,
        // list before refresh layout, which is not their slot order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the layout tag that DataBinderMapperImpl matched, and
        // setRootTag then stores this binding on the root so that it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 0, replacing the all-ones starting value, and hasPendingBindings
                // reports true until executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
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
        // No variables are declared in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset under the same lock as invalidateAll, so that a flag set concurrently is not
            // lost between the check and the reset.
            mDirtyFlags = 0;
        }
        // Nothing is bound from expressions.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}

/*
 * Keeps one header TextView in step with the month text of a bound BargainItem. Setting the item
 * through setVariable or setBargain sets a dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits under the lock, re-reads the item's month field, points observer slot
 * 0 at it and writes its current string into the TextView. Later changes to that observable field
 * come back through onFieldChange, which sets their own bit and leads to the same pass.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BargainListHeaderBindingImpl extends BargainListHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public BargainListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects a single view from the root; with no included layouts and no id
        // map, slot 0 holds the header TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private BargainListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        // Clears the tag that was used to find this view, so the view's tag is free once it has
        // been mapped.
        this.headerText.setTag(null);
        setRootTag(root);
        // Starting in the full-refresh state makes the first executeBindings pass write the header
        // even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full refresh; it lies inside the 0x7 mask that executeBindings
                // tests, so the text binding is redone.
                mDirtyFlags = 0x4L;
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
        // Only variable id 3 is accepted; any other id returns false and leaves the binding as it
        // was.
        if (3 == variableId) {
            setBargain((com.hikvision.park.recharge.detail.BargainItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBargain(@Nullable com.hikvision.park.recharge.detail.BargainItem Bargain) {
        // Bit 0x2 records a new item; the observer on the item's month field is moved only in the
        // next executeBindings pass, not here.
        this.viewModel = Bargain;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeText(androidx.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        // Only change id 0 from the observed field counts; it sets bit 0x1, which reruns the text
        // binding.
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
        // Flags are copied and cleared in one locked step, so a change arriving during the pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hikvision.park.recharge.detail.BargainItem viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelText = null;
        java.lang.String viewModelTextGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.month
                    viewModelText = viewModel.month;
                }
                // Re-registers observer slot 0 on the current month field; with a null item the
                // slot gets null and no field is watched.
                updateRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.month.get()
                    viewModelTextGet = viewModelText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null item or a null month value reaches the adapter as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewModelTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

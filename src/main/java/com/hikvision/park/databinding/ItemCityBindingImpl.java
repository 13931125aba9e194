/*
 * Shows an OfflineMapInfo's city name in a single text view. setInfo, or setVariable with id 7,
 * stores the object, registers it in observer slot 0, sets dirty bit 0x1 and asks for a rebind.
 * Change callbacks from that object come back through onFieldChange and onChangeInfo, which set
 * bit 0x1 or 0x2. executeBindings, run later by the binding library, takes and clears the dirty
 * bits under the object lock and writes the city name, or null, into cityNameTv.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCityBindingImpl extends ItemCityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemCityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view slot is mapped and there is no id table, so slot 0 is the only mapped view and
        // becomes cityNameTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemCityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here is the number of observer slots, matching the single registration index 0
        // used in setInfo.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[0]
        );
        // Clears the tag that mapBindings used to locate this view, leaving the tag free.
        this.cityNameTv.setTag(null);

        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4, so the first executeBindings
        // sets the text even before any info is given, leaving it null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Dirty bits are set from change callbacks and cleared in executeBindings, so every
            // read and write of mDirtyFlags goes through the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout; a non-OfflineMapInfo value for id 7 fails the cast with ClassCastException.
        if (7 == variableId) {
            setInfo((com.hikvision.park.common.bean.OfflineMapInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo Info) {
        // Registering the object in slot 0 lets its later changes reach onFieldChange and mark the
        // binding dirty.
        updateRegistration(0, Info);
        this.info = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeInfo((com.hikvision.park.common.bean.OfflineMapInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.hikvision.park.common.bean.OfflineMapInfo Info, int fieldId) {
        // Field id 0 means the whole object changed and field id 8 the city name; both return true
        // so a rebind is scheduled, and any other field is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoCityName = null;
        com.hikvision.park.common.bean.OfflineMapInfo info = this.info;

        // All three bits lead to the same text; with info null the text view is set to null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (info != null) {
                    // read info.cityName
                    infoCityName = info.getCityName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityNameTv, infoCityName);
        }
    }
    // dirty flag: 0x1 info, 0x2 info.cityName, 0x4 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}

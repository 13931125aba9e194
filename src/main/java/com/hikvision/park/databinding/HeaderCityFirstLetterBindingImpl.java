/*
 * Keeps firstLetterTv in step with an OfflineMapInfo. setOfflineMapInfo stores the object and
 * registers it as local observable 0, and its change callbacks set dirty bits through
 * onFieldChange and onChangeOfflineMapInfo. executeBindings clears the flags under the lock and,
 * if any of the three bits is set, shows the info's download URL in upper case, or no text when
 * the info or the URL is null.
 */
package com.hikvision.park.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.common.bean.OfflineMapInfo;

public class HeaderCityFirstLetterBindingImpl extends HeaderCityFirstLetterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views need id lookup; the single view sits at slot 0 of the bindings array.
        sViewsWithIds = null;
    }

    public HeaderCityFirstLetterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HeaderCityFirstLetterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[0]
            );
        this.firstLetterTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, inside the 0x7 mask that executeBindings
                // tests.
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
        // 7 is the variable id of offlineMapInfo; other ids are refused with false.
        if (7 == variableId) {
            setOfflineMapInfo((OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOfflineMapInfo(@Nullable OfflineMapInfo OfflineMapInfo) {
        // Registering before storing makes property changes of the new object reach onFieldChange
        // as local field 0 and drops the listener on the previous object.
        updateRegistration(0, OfflineMapInfo);
        this.offlineMapInfo = OfflineMapInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOfflineMapInfo((OfflineMapInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOfflineMapInfo(OfflineMapInfo OfflineMapInfo, int fieldId) {
        // fieldId 0, a change of the whole object, sets 0x1; property id 16 sets 0x2; any other
        // property returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        OfflineMapInfo offlineMapInfo = this.offlineMapInfo;
        // All three bits lead to the same recomputation; for example flags 0x2 alone still rewrite
        // the text.
        long changedFlags = dirtyFlags & 0x7L;
        String stringValueOfOfflineMapInfoDownloadUrlToUpperCase = null;

        if (changedFlags != 0) {
                String offlineMapInfoDownloadUrl = (offlineMapInfo != null) ? offlineMapInfo.getDownloadUrl() : null;
                if (offlineMapInfoDownloadUrl != null) {
                    stringValueOfOfflineMapInfoDownloadUrlToUpperCase = offlineMapInfoDownloadUrl.toUpperCase();
                }
        }
        if (changedFlags != 0) {
            TextViewBindingAdapter.setText(this.firstLetterTv, stringValueOfOfflineMapInfoDownloadUrlToUpperCase);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

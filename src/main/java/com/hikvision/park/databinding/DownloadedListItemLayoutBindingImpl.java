/*
 * Shows one downloaded offline map row: the city name, an update line built from the map's file
 * path, and an icon and a container that appear only while the map is checked. The OfflineMapInfo
 * itself is the observed object. setMapInfo registers it in slot 0, and onChangeMapInfo turns its
 * property change ids into dirty bits. executeBindings then recomputes only the outputs whose
 * masks contain a set bit, with 0x10 standing for a full refresh.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hikvision.park.xiangshan.R;

public class DownloadedListItemLayoutBindingImpl extends DownloadedListItemLayoutBinding {



    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;

    public DownloadedListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped by tag, since no id map is given: root 0, icon 1, name 2,
        // container 3, update text 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadedListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observer slot is needed, for the map info object itself.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            );
        this.nameText.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.updateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies in all three output masks, so a full refresh redoes name,
                // visibility and update text.
                mDirtyFlags = 0x10L;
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
        if (4 == variableId) {
            setMapInfo((com.hikvision.park.common.bean.OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMapInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo MapInfo) {
        // The observer is moved to the new object before the field is replaced, so later change
        // events come from the object now shown; a null argument clears the slot.
        updateRegistration(0, MapInfo);
        this.mapInfo = MapInfo;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new object refreshes all outputs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMapInfo((com.hikvision.park.common.bean.OfflineMapInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Change id 0 marks the whole object (0x1). Id 6 sets 0x2, which reaches the visibility mask
     * 0x13; id 8 sets 0x4, which reaches the name mask 0x15; id 13 sets 0x8, which reaches the
     * update text mask 0x19. Any other id returns false.
     */
    private boolean onChangeMapInfo(com.hikvision.park.common.bean.OfflineMapInfo MapInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        java.lang.String mapInfoFilePath = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked = false;
        com.hikvision.park.common.bean.OfflineMapInfo mapInfo = this.mapInfo;
        java.lang.String mapInfoCityName = null;
        java.lang.String updateTextHasUpdateFormat = null;
        int viewGONEViewVISIBLE = 0;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {


                    // getChecked gives a boxed Boolean, and a null item leaves it null. safeUnbox
                    // turns null into false, so TRUE gives VISIBLE while null or FALSE gives GONE.
                    if (mapInfo != null) {
                        // read mapInfo.checked
                        androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked1 = mapInfo.getChecked();
                    }

                // read androidx.databinding.ViewDataBinding.safeUnbox(mapInfo.checked)
                androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked1);
                if ((dirtyFlags & 0x13L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(mapInfo.checked) ? View.VISIBLE : View.GONE
                viewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxMapInfoChecked) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (mapInfo != null) {
                        // read mapInfo.cityName
                        mapInfoCityName = mapInfo.getCityName();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (mapInfo != null) {
                        // read mapInfo.filePath
                        mapInfoFilePath = mapInfo.getFilePath();
                    }
                // The string is built whenever this mask is hit, even with a null item, in which
                // case the file path argument is null.
                updateTextHasUpdateFormat = updateText.getResources().getString(R.string.has_update_format, mapInfoFilePath);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, mapInfoCityName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The icon and the container share one visibility value, so they appear and disappear
            // together.
            this.iconView.setVisibility(viewGONEViewVISIBLE);
            this.mboundView3.setVisibility(viewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateText, updateTextHasUpdateFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

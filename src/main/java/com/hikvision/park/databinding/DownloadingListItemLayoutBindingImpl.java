/*
 * Drives a downloading offline map row from an observed OfflineMapInfo. The status number picks
 * which of the failure and status texts is visible, which action icon is shown and what the status
 * text says. The download progress fills the bar, and the city name is formatted into the city
 * text. setMapInfo registers the object in observer slot 0, and onChangeMapInfo turns its property
 * change ids into dirty bits 0x1 to 0x20, with 0x40 for a full refresh. executeBindings takes and
 * clears those bits under the lock and also sets higher bits in its local copy from the values it
 * reads; bit 0x20000 gates building the download status string.
 */
package com.hikvision.park.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.xiangshan.R;

public class DownloadingListItemLayoutBindingImpl extends DownloadingListItemLayoutBinding {



    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DownloadingListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are mapped by tag: root 0, city 1, action icon 2, progress bar 3, status text
        // 4, failure text 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DownloadingListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (ProgressBar) bindings[3]
            , (ImageView) bindings[2]
            );
        this.cityText.setTag(null);
        this.failText.setTag(null);
        this.statusText.setTag(null);
        this.progressBar.setTag(null);
        this.actionIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 lies in every output mask, so a full refresh rewrites city, visibility,
                // icon, status text and progress.
                mDirtyFlags = 0x40L;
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
        if (2 == variableId) {
            setMapInfo((com.hikvision.park.common.bean.OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMapInfo(@Nullable com.hikvision.park.common.bean.OfflineMapInfo MapInfo) {
        // The observer follows the newly set object, and a null argument clears the slot; bit 0x1
        // then sends every output through the next pass.
        updateRegistration(0, MapInfo);
        this.mapInfo = MapInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
     * Change ids map to bits as follows: 0 gives 0x1 (whole object), 8 gives 0x2 (city, mask
     * 0x43), 17 gives 0x4 (status, masks 0x45 and 0x75), 12 gives 0x8 (progress, mask 0x49). Ids 5
     * and 13 give 0x10 and 0x20, which reach only the status text mask 0x75. Other ids return
     * false.
     */
    private boolean onChangeMapInfo(com.hikvision.park.common.bean.OfflineMapInfo MapInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
        OfflineMapInfo mapInfo = this.mapInfo;
        boolean androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals11 = false;
        java.lang.String mapInfoFilePath = null;
        int mapInfoStatus = 0;
        java.lang.String mapInfoFileName = null;
        int viewVISIBLEViewGONE5 = 0;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress10 = null;
        int viewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress = 0;
        java.lang.String StringFormatResourcesGetStringCityMapMapInfoCityName = null;
        java.lang.String mapInfoCityName = null;
        java.lang.Integer mapInfoStatus1 = null;
        boolean mapInfoDownloadProgress0 = false;
        java.lang.String statusTextDownloadStatus = null;
        Drawable actionIconDrawable = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // The status is read once for both status masks. 0x75 covers the status text, and its
            // subset 0x45 covers visibility and icon, which do not depend on bits 0x10 and 0x20.
            if ((dirtyFlags & 0x75L) != 0) {


                    if (mapInfo != null) {
                        // read mapInfo.status
                        mapInfoStatus1 = mapInfo.getStatus();
                    }

                // A missing item or status unboxes to 0, which matches none of the tested values
                // 1, 2 and 4.
                mapInfoStatus = ViewDataBinding.safeUnbox(mapInfoStatus1);
                if ((dirtyFlags & 0x45L) != 0) {
                    // Status 4 shows the failure text and hides the status text, and any other
                    // status does the reverse. Example: status 4 gives failText VISIBLE and
                    // statusText GONE; status 3 gives the opposite.
                    androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals = mapInfoStatus == 1;
                    boolean failure = mapInfoStatus == 4;
                    boolean notFailure = mapInfoStatus != 4;
                    if (androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    if (failure) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                    if (notFailure) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    viewVISIBLEViewGONE = failure ? View.VISIBLE : View.GONE;
                    viewVISIBLEViewGONE5 = notFailure ? View.VISIBLE : View.GONE;
                }

                // read mapInfo.status == 2
                androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals11 = mapInfoStatus == 2;
                // Local bit 0x20000 records that the status is not 2. Only then is the download
                // status string built below, because status 2 shows the waiting text instead.
                if ((dirtyFlags & 0x75L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals11) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    // A null progress, or a null item, unboxes to 0.
                    if (mapInfo != null) {
                        // read mapInfo.downloadProgress
                        androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress10 = mapInfo.getDownloadProgress();
                    }
                androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress10);
                mapInfoDownloadProgress0 = androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress == 0;
                if (mapInfoDownloadProgress0) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (mapInfo != null) {
                        // read mapInfo.cityName
                        mapInfoCityName = mapInfo.getCityName();
                    }
                // The city name is passed as the format argument of the city_map string; with no
                // item it is null.
                StringFormatResourcesGetStringCityMapMapInfoCityName = cityText.getResources().getString(R.string.city_map, mapInfoCityName);
            }
        }
        // Example: a progress of 0 or null puts 1 on the bar, and a progress of 35 puts 35.
        if ((dirtyFlags & 0x49L) != 0) {
            // a progress of 0 is shown as 1
            if (mapInfoDownloadProgress0) {
                androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress = 1;
            }
        }
        else {
            androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress = 0;
        }
        // Reached only when the status branch ran with a status other than 2. fileName and
        // filePath fill the download_status string and stay null when the item is null.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (mapInfo != null) {
                    mapInfoFilePath = mapInfo.getFilePath();
                    mapInfoFileName = mapInfo.getFileName();
                }
            Resources resources = statusText.getResources();
            statusTextDownloadStatus = resources.getString(R.string.download_status, mapInfoFileName, mapInfoFilePath);
        }
        // Example: status 1 or 2 shows ic_pause, and status 0, 3 or 4 shows ic_downloading, each
        // loaded through the icon view's resources.
        if ((dirtyFlags & 0x45L) != 0) {
            // the pause icon is shown while the status is 1 or 2
            boolean showPause = androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals || androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals11;
            if (showPause) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            actionIconDrawable = showPause ? getDrawableFromResource(actionIcon, R.drawable.ic_pause) : getDrawableFromResource(actionIcon, R.drawable.ic_downloading);
        }
        // The status text uses the wider mask 0x75, so bits 0x10 or 0x20 rewrite the text without
        // touching visibility or icon. Status 2 picks the waiting_download string, and any other
        // status uses the download_status string built above.
        long statusTextFlags = dirtyFlags & 0x75L;
        java.lang.String stringWaitingDownloadStatusStatusEqualsStringWaitingDownloadstringDownloadStatus = statusTextFlags != 0
                ? (androidxDatabindingViewDataBindingSafeUnboxMapInfoStatusEquals11 ? statusText.getResources().getString(R.string.waiting_download) : statusTextDownloadStatus)
                : null;
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.cityText, StringFormatResourcesGetStringCityMapMapInfoCityName);
        }
        // Visibility and the icon drawable are written together under 0x45, since both follow only
        // the status value.
        if ((dirtyFlags & 0x45L) != 0) {

            this.failText.setVisibility(viewVISIBLEViewGONE);
            this.statusText.setVisibility(viewVISIBLEViewGONE5);
            ImageViewBindingAdapter.setImageDrawable(this.actionIcon, actionIconDrawable);
        }
        if (statusTextFlags != 0) {
            TextViewBindingAdapter.setText(this.statusText, stringWaitingDownloadStatusStatusEqualsStringWaitingDownloadstringDownloadStatus);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The bar is written only when the progress, the whole object or a full refresh is
            // marked.
            this.progressBar.setProgress(androidxDatabindingViewDataBindingSafeUnboxMapInfoDownloadProgress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

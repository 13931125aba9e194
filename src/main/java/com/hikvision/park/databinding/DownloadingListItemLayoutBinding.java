/*
 * Declares the views of an offline map row that is still downloading, which are city, failure and
 * status texts, a progress bar and an action icon, plus the bindable OfflineMapInfo they show. The
 * views are fixed in the constructor; bind creates the concrete binding that keeps them in step
 * with the map info.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

public abstract class DownloadingListItemLayoutBinding extends ViewDataBinding {

    @Bindable
    protected OfflineMapInfo mapInfo;
    @NonNull
    public final TextView cityText;
    @NonNull
    public final TextView failText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView actionIcon;

    protected DownloadingListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView cityText
                                               , TextView failText, TextView statusText, ProgressBar progressBar, ImageView actionIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityText = cityText;
        this.failText = failText;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.actionIcon = actionIcon;

    }

    /**
     * Returns the concrete binding built over the inflated row's root.
     */
    public static DownloadingListItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DownloadingListItemLayoutBindingImpl(bindingComponent, view);
    }
}

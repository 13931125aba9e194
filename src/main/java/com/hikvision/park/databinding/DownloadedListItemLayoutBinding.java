/*
 * Declares the views of a downloaded offline map row, which are a name text, an icon and an update
 * text, plus the bindable OfflineMapInfo the concrete binding shows. The views are fixed in the
 * constructor; bind creates the concrete binding for an inflated row.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

public abstract class DownloadedListItemLayoutBinding extends ViewDataBinding {

    @Bindable
    protected OfflineMapInfo mapInfo;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView updateText;

    protected DownloadedListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView nameText
                                              , ImageView iconView, TextView updateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.iconView = iconView;
        this.updateText = updateText;

    }

    /**
     * Returns a new concrete binding that looks the row's views up from the given root.
     */
    public static DownloadedListItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DownloadedListItemLayoutBindingImpl(bindingComponent, view);
    }
}

/*
 * Declares the views and the bindable BargainItem of a bargain list row binding, and builds the
 * concrete binding for an inflated row. The four TextViews and the LinearLayout are set once in
 * the constructor; the item field is filled in later by the concrete class.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.recharge.detail.BargainItem;

public abstract class BargainListItemLayoutBinding extends ViewDataBinding {

    @Bindable
    protected BargainItem bargain;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView status;
    @NonNull
    public final LinearLayout layout;

    protected BargainListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView title,
                                           TextView price, TextView subtitle, TextView status, LinearLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.price = price;
        this.subtitle = subtitle;
        this.status = status;
        this.layout = layout;

    }

    /**
     * Always returns the concrete implementation, which looks the row's views up from the given
     * root.
     */
    public static BargainListItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        return new BargainListItemLayoutBindingImpl(bindingComponent, view);
    }
}

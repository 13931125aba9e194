/*
 * Declares the view fields and the single bindable state for the parking detail layout, while a
 * concrete subclass supplies setDetailInfo and the binding work. The constructor passes the local
 * observable count to ViewDataBinding and then only stores the views it is handed. bind builds a
 * FragmentParkingDetailBindingImpl around a view that has already been inflated.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.park.detail.ParkingDetailState;

public abstract class FragmentParkingDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView carIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView arrowImg;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final FrameLayout emptyFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final LinearLayout ruleLayout;
    @NonNull
    public final TextView feeText;
    @NonNull
    public final LinearLayout recordLayout;
    @NonNull
    public final TextView berthText;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView plateText;
    @NonNull
    public final TextView tipText;

    @Bindable
    protected ParkingDetailState mDetailInfo;

    /**
     * Each view argument is assigned to the field of the same name, so the subclass decides which
     * layout view goes to which parameter.
     */
    protected FragmentParkingDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView carIcon, TextView titleText, FrameLayout contentFrame, ImageView arrowImg, TextView priceText,
            FrameLayout bottomFrame, LinearLayout infoLayout, ImageView shareIcon, ImageView closeIcon,
            TextView nameText, FrameLayout emptyFrame, View divider, TextView timeText, TextView durationText,
            ImageButton backButton, LinearLayout ruleLayout, TextView feeText, LinearLayout recordLayout,
            TextView berthText, ViewPager pager, TextView addressText, ImageView statusIcon, TextView plateText,
            TextView tipText) {
        // localFieldCount sizes the base class's table of observable listeners, with one entry per
        // local id the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.carIcon = carIcon;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.arrowImg = arrowImg;
        this.priceText = priceText;
        this.bottomFrame = bottomFrame;
        this.infoLayout = infoLayout;
        this.shareIcon = shareIcon;
        this.closeIcon = closeIcon;
        this.nameText = nameText;
        this.emptyFrame = emptyFrame;
        this.divider = divider;
        this.timeText = timeText;
        this.durationText = durationText;
        this.backButton = backButton;
        this.ruleLayout = ruleLayout;
        this.feeText = feeText;
        this.recordLayout = recordLayout;
        this.berthText = berthText;
        this.pager = pager;
        this.addressText = addressText;
        this.statusIcon = statusIcon;
        this.plateText = plateText;
        this.tipText = tipText;
    }

    /**
     * Implemented by the concrete binding to accept a new state, which may be null.
     */
    public abstract void setDetailInfo(@Nullable ParkingDetailState detailInfo);

    /**
     * Wraps an existing view hierarchy rather than inflating one, and creates a new binding object
     * on every call.
     */
    public static FragmentParkingDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentParkingDetailBindingImpl(bindingComponent, view);
    }
}

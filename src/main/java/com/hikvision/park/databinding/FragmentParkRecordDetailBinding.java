/*
 * Abstract data binding for the parking record detail screen. It holds typed references to the
 * views the screen uses, plus the bindable ParkRecordViewModel that the subclass renders. The
 * constructor receives every view of the layout, keeps some of them as public fields, and finds
 * the change-berth button by its id. bind wraps an inflated root view in
 * FragmentParkRecordDetailBindingImpl, which provides setViewModel.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.park.ParkRecordViewModel;
import com.hikvision.park.xiangshan.R;

/**
 * Binding for the park record detail layout: a typed field per view that the app reads (the
 * generated constructor passes every bound view) and the bindable ParkRecordViewModel.
 */
public abstract class FragmentParkRecordDetailBinding extends ViewDataBinding {
    /**
     * Each field is final, set once in the constructor, and points to a view inside the root
     * passed there.
     */
    @NonNull
    public final TextView noticeTv;
    @NonNull
    public final TextView berthNumTv;
    @NonNull
    public final TextView billStatusTv;
    @NonNull
    public final TextView chargingRuleTv;
    @NonNull
    public final TextView complainDueTimeTv;
    @NonNull
    public final TextView feeTv;
    @NonNull
    public final TextView strikeThroughTv;
    @NonNull
    public final RelativeLayout payActionLayout;
    @NonNull
    public final TextView parkAddrTv;
    @NonNull
    public final TextView parkInTimeTv;
    @NonNull
    public final TextView parkOutTimeTv;
    @NonNull
    public final TextView parkTotalTimeTv;
    @NonNull
    public final RecyclerView payRecordRecyclerView;
    @NonNull
    public final LinearLayout payRecordLayout;
    @NonNull
    public final RelativeLayout statusTipLayout;
    @NonNull
    public final TextView plateColorTv;
    @NonNull
    public final TextView plateNoTv;
    @NonNull
    public final ImageButton platePhotoView;
    @NonNull
    public final Button rechargeBtn;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Bound by no expression and absent from the generated id table, so it is looked up by id.
     */
    @NonNull
    public final TextView changeBerthBtn;

    /**
     * Bindable, so notifyPropertyChanged with this variable's id (11) reports a new view model.
     */
    @Bindable
    protected ParkRecordViewModel detailInfo;

    /**
     * Parameters the body does not store, such as toolbar, title and the title labels, are not
     * kept as fields and can only be reached through the root.
     */
    protected FragmentParkRecordDetailBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView noticeTv, TextView berthNumTitleTv, TextView berthNumTv,
            LinearLayout billDetailInfoLayout, TextView billStatusTv, TextView billOverdueTip,
            FrameLayout bottomFl, RelativeLayout chargingRuleRl, TextView chargingRuleTitleTv,
            TextView chargingRuleTv, TextView complainDueTimeTitleTv, TextView complainDueTimeTv,
            ImageView decorationBarImg, TextView feeTitleTv, TextView feeTv, TextView strikeThroughTv,
            RelativeLayout payActionLayout, TextView parkAddrTv, TextView parkInTimeTitleTv,
            TextView parkInTimeTv, TextView parkOutTimeTv, TextView parkTotalTimeTitleTv,
            TextView parkTotalTimeTv, TextView parkingAddrTitleTv, TextView parkingNameTitleTv,
            RecyclerView payRecordRecyclerView, LinearLayout payRecordLayout,
            TextView payRecordTitleTv, RelativeLayout statusTipLayout, TextView plateColorTv,
            TextView plateNoTv, ImageButton platePhotoView, Button rechargeBtn, TextView title,
            Toolbar toolbar, RelativeLayout topPlateInfoLayout, LinearLayout contentLayout) {
        // ViewDataBinding receives _localFieldCount for the observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeTv = noticeTv;
        this.berthNumTv = berthNumTv;
        this.billStatusTv = billStatusTv;
        this.chargingRuleTv = chargingRuleTv;
        this.complainDueTimeTv = complainDueTimeTv;
        this.feeTv = feeTv;
        this.strikeThroughTv = strikeThroughTv;
        this.payActionLayout = payActionLayout;
        this.parkAddrTv = parkAddrTv;
        this.parkInTimeTv = parkInTimeTv;
        this.parkOutTimeTv = parkOutTimeTv;
        this.parkTotalTimeTv = parkTotalTimeTv;
        this.payRecordRecyclerView = payRecordRecyclerView;
        this.payRecordLayout = payRecordLayout;
        this.statusTipLayout = statusTipLayout;
        this.plateColorTv = plateColorTv;
        this.plateNoTv = plateNoTv;
        this.platePhotoView = platePhotoView;
        this.rechargeBtn = rechargeBtn;
        this.contentLayout = contentLayout;
        // findViewById returns null if the inflated layout has no change_berth_btn, so the field
        // is null for such a layout.
        this.changeBerthBtn = _root.findViewById(R.id.change_berth_btn);
    }

    /**
     * Null is allowed: every value then reads as empty, false or 0.
     */
    public abstract void setViewModel(@Nullable ParkRecordViewModel viewModel);

    public static FragmentParkRecordDetailBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The binding component may be null; the view must be the root of the inflated park record
        // detail layout.
        return new FragmentParkRecordDetailBindingImpl(bindingComponent, view);
    }
}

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
 * Binding for the park record detail layout: one typed field per view and the bindable
 * ParkRecordViewModel the views are filled from.
 */
public abstract class FragmentParkRecordDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView noticeTv;
    @NonNull
    public final TextView berthNumTitleTv;
    @NonNull
    public final TextView berthNumTv;
    @NonNull
    public final LinearLayout billDetailInfoLayout;
    @NonNull
    public final TextView billStatusTv;
    @NonNull
    public final TextView billOverdueTip;
    @NonNull
    public final FrameLayout bottomFl;
    @NonNull
    public final RelativeLayout chargingRuleRl;
    @NonNull
    public final TextView chargingRuleTitleTv;
    @NonNull
    public final TextView chargingRuleTv;
    @NonNull
    public final TextView complainDueTimeTitleTv;
    @NonNull
    public final TextView complainDueTimeTv;
    @NonNull
    public final ImageView decorationBarImg;
    @NonNull
    public final TextView feeTitleTv;
    @NonNull
    public final TextView feeTv;
    @NonNull
    public final TextView strikeThroughTv;
    @NonNull
    public final RelativeLayout payActionLayout;
    @NonNull
    public final TextView parkAddrTv;
    @NonNull
    public final TextView parkInTimeTitleTv;
    @NonNull
    public final TextView parkInTimeTv;
    @NonNull
    public final TextView parkOutTimeTv;
    @NonNull
    public final TextView parkTotalTimeTitleTv;
    @NonNull
    public final TextView parkTotalTimeTv;
    @NonNull
    public final TextView parkingAddrTitleTv;
    @NonNull
    public final TextView parkingNameTitleTv;
    @NonNull
    public final RecyclerView payRecordRecyclerView;
    @NonNull
    public final LinearLayout payRecordLayout;
    @NonNull
    public final TextView payRecordTitleTv;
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
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout topPlateInfoLayout;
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
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeTv = noticeTv;
        this.berthNumTitleTv = berthNumTitleTv;
        this.berthNumTv = berthNumTv;
        this.billDetailInfoLayout = billDetailInfoLayout;
        this.billStatusTv = billStatusTv;
        this.billOverdueTip = billOverdueTip;
        this.bottomFl = bottomFl;
        this.chargingRuleRl = chargingRuleRl;
        this.chargingRuleTitleTv = chargingRuleTitleTv;
        this.chargingRuleTv = chargingRuleTv;
        this.complainDueTimeTitleTv = complainDueTimeTitleTv;
        this.complainDueTimeTv = complainDueTimeTv;
        this.decorationBarImg = decorationBarImg;
        this.feeTitleTv = feeTitleTv;
        this.feeTv = feeTv;
        this.strikeThroughTv = strikeThroughTv;
        this.payActionLayout = payActionLayout;
        this.parkAddrTv = parkAddrTv;
        this.parkInTimeTitleTv = parkInTimeTitleTv;
        this.parkInTimeTv = parkInTimeTv;
        this.parkOutTimeTv = parkOutTimeTv;
        this.parkTotalTimeTitleTv = parkTotalTimeTitleTv;
        this.parkTotalTimeTv = parkTotalTimeTv;
        this.parkingAddrTitleTv = parkingAddrTitleTv;
        this.parkingNameTitleTv = parkingNameTitleTv;
        this.payRecordRecyclerView = payRecordRecyclerView;
        this.payRecordLayout = payRecordLayout;
        this.payRecordTitleTv = payRecordTitleTv;
        this.statusTipLayout = statusTipLayout;
        this.plateColorTv = plateColorTv;
        this.plateNoTv = plateNoTv;
        this.platePhotoView = platePhotoView;
        this.rechargeBtn = rechargeBtn;
        this.title = title;
        this.toolbar = toolbar;
        this.topPlateInfoLayout = topPlateInfoLayout;
        this.contentLayout = contentLayout;
        this.changeBerthBtn = _root.findViewById(R.id.change_berth_btn);
    }

    /**
     * Null is allowed: every value then reads as empty, false or 0.
     */
    public abstract void setViewModel(@Nullable ParkRecordViewModel viewModel);

    public static FragmentParkRecordDetailBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        return new FragmentParkRecordDetailBindingImpl(bindingComponent, view);
    }
}

/*
 * Holds the views of one parking-card pager item and its bindable ParkingItemViewModel.
 * MainParkInfoViewPagerItemLayoutBindingImpl passes the views to the protected constructor and
 * writes view-model values into them. The fields are final and set once, so code holding the
 * binding reaches each view directly without a lookup.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.main.ParkingItemViewModel;

public abstract class MainParkInfoViewPagerItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstBtn;

  @NonNull
  public final FrameLayout firstBtnLayout;

  @NonNull
  public final TextView secondBtn;

  @NonNull
  public final FrameLayout secondBtnLayout;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final TextView thirdBtn;

  @NonNull
  public final FrameLayout thirdBtnLayout;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView capacityTv;

  @NonNull
  public final TextView rateTv;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ComposeTextView parkingNameTv;

  @NonNull
  public final TextView tipTv;

  /**
   * Written by setViewModel in the implementation class, which also marks it dirty; assigning the
   * field directly would not schedule a rebind.
   */
  @Bindable
  protected ParkingItemViewModel viewModel;

  protected MainParkInfoViewPagerItemLayoutBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView firstBtn, FrameLayout firstBtnLayout,
      TextView secondBtn, FrameLayout secondBtnLayout, LinearLayout bottomBtnLayout,
      TextView thirdBtn, FrameLayout thirdBtnLayout, TextView statusTv, TextView capacityTv,
      TextView rateTv, LinearLayout infoLayout, ComposeTextView parkingNameTv, TextView tipTv) {
    // _localFieldCount is the number of observer slots the subclass registers, 9 for the
    // implementation.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstBtn = firstBtn;
    this.firstBtnLayout = firstBtnLayout;
    this.secondBtn = secondBtn;
    this.secondBtnLayout = secondBtnLayout;
    this.bottomBtnLayout = bottomBtnLayout;
    this.thirdBtn = thirdBtn;
    this.thirdBtnLayout = thirdBtnLayout;
    this.statusTv = statusTv;
    this.capacityTv = capacityTv;
    this.rateTv = rateTv;
    this.infoLayout = infoLayout;
    this.parkingNameTv = parkingNameTv;
    this.tipTv = tipTv;
  }

  /**
   * Always builds a new MainParkInfoViewPagerItemLayoutBindingImpl over view, whose constructor
   * maps the child views; nothing here checks that view came from the matching layout.
   */
  public static MainParkInfoViewPagerItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
    return new MainParkInfoViewPagerItemLayoutBindingImpl(bindingComponent, view);
  }
}

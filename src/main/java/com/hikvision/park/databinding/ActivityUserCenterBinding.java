/*
 * Declares typed handles to the user-center screen's views and a bindable profile slot. The
 * concrete subclass returned by bind finds each view in an inflated layout and keeps several of
 * them in step with the ProfileObservables given to setProfile. Callers read the final view fields
 * directly. Data reaches the views only through setProfile, after which the subclass schedules a
 * rebind.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hikvision.park.user.ProfileObservables;

public abstract class ActivityUserCenterBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView morePlateText;

  @NonNull
  public final RelativeLayout plateBindButton;

  @NonNull
  public final TextView plateBindText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView genderText;

  @Bindable
  protected ProfileObservables profile;

  /**
   * Only stores views that the subclass has already cast out of its mapped array. _localFieldCount
   * is the number of observable listener slots the base class tracks, and the subclass passes 4.
   */
  protected ActivityUserCenterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView ageText, AppBarLayout appBar, ImageView arrowImage,
      SimpleDraweeView avatarView, CollapsingToolbarLayout collapsingToolbar,
      RelativeLayout infoLayout, TextView morePlateText, RelativeLayout plateBindButton,
      TextView plateBindText, TextView nameText, Toolbar toolbar, TextView genderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageText = ageText;
    this.appBar = appBar;
    this.arrowImage = arrowImage;
    this.avatarView = avatarView;
    this.collapsingToolbar = collapsingToolbar;
    this.infoLayout = infoLayout;
    this.morePlateText = morePlateText;
    this.plateBindButton = plateBindButton;
    this.plateBindText = plateBindText;
    this.nameText = nameText;
    this.toolbar = toolbar;
    this.genderText = genderText;
  }

  public abstract void setProfile(@Nullable ProfileObservables profile);

  /**
   * Wraps a view that is already inflated and treats it as the layout root, so no inflation
   * happens here.
   */
  public static ActivityUserCenterBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ActivityUserCenterBindingImpl(bindingComponent, view);
  }
}

/*
 * Declares typed handles to the user-info edit screen's views and a bindable profile slot. bind
 * creates the concrete subclass, which finds the views in an inflated layout. That subclass keeps
 * the age label, gender label and user-name input in step with the ProfileObservables passed to
 * setProfile. The remaining fields, such as the toolbar, title, cancel and done buttons and the
 * avatar views, are only looked up and exposed for callers to use directly.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.user.ProfileObservables;

public abstract class ActivityUserInfoEditBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout ageEditLayout;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView avatarChangeButton;

  @NonNull
  public final LinearLayout avatarEditLayout;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final FrameLayout genderEditLayout;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextInputLayout userNameInputLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout userNameEditLayout;

  @NonNull
  public final ClearEditText userNameEdit;

  /**
   * Read by the subclass during executeBindings. The subclass's setProfile replaces it, marks bit
   * 0x10 and requests a rebind.
   */
  @Bindable
  protected ProfileObservables profile;

  /**
   * Stores views that the subclass has already cast from its mapped array. The subclass passes 4
   * as _localFieldCount, one per observable profile field it watches.
   */
  protected ActivityUserInfoEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout ageEditLayout, TextView ageText, TextView avatarChangeButton,
      LinearLayout avatarEditLayout, SimpleDraweeView avatarView, TextView cancelButton,
      TextView doneButton, FrameLayout genderEditLayout, TextView genderText,
      TextInputLayout userNameInputLayout, TextView titleText, Toolbar toolbar,
      FrameLayout userNameEditLayout, ClearEditText userNameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageEditLayout = ageEditLayout;
    this.ageText = ageText;
    this.avatarChangeButton = avatarChangeButton;
    this.avatarEditLayout = avatarEditLayout;
    this.avatarView = avatarView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.genderEditLayout = genderEditLayout;
    this.genderText = genderText;
    this.userNameInputLayout = userNameInputLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.userNameEditLayout = userNameEditLayout;
    this.userNameEdit = userNameEdit;
  }

  public abstract void setProfile(@Nullable ProfileObservables profile);

  /**
   * Wraps an already inflated root view rather than inflating a new one.
   */
  public static ActivityUserInfoEditBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ActivityUserInfoEditBindingImpl(bindingComponent, view);
  }
}

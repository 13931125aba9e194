/*
 * Keeps the user-info edit form in step with a ProfileObservables: the age and gender labels, plus
 * the user-name field's text, hint and enabled state. setProfile, invalidateAll and the field
 * callbacks record changes as bits in mDirtyFlags. executeBindings takes a snapshot of those bits
 * under the object lock and re-registers listeners on the profile's birthday, userName, gender and
 * nameEditable fields. It then derives display values and writes only the views whose mask
 * overlaps the snapshot. Bits 0x1 to 0x8 stand for those four fields in that order, 0x10 for the
 * profile itself and 0x20 for a full invalidation.
 */
package com.hikvision.park.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.common.util.AgeUtils;
import com.hikvision.park.user.ProfileObservables;
import com.hikvision.park.xiangshan.R;

public class ActivityUserInfoEditBindingImpl extends ActivityUserInfoEditBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 6 to 15 of the mapped array are assigned by view id here. Slots 0 to 5 hold the views
    // that carry binding expressions.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(androidx.loader.R.id.title, 7);
    sViewsWithIds.put(R.id.cancel_tv_btn, 8);
    sViewsWithIds.put(R.id.done_tv_btn, 9);
    sViewsWithIds.put(R.id.avatar_edit_layout, 10);
    sViewsWithIds.put(R.id.avatar_simple_dv, 11);
    sViewsWithIds.put(R.id.avatar_change_tv_btn, 12);
    sViewsWithIds.put(R.id.user_name_edit_layout, 13);
    sViewsWithIds.put(R.id.gender_edit_layout, 14);
    sViewsWithIds.put(R.id.age_edit_layout, 15);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * The root and the LinearLayout in slot 1 are kept only to have their tags cleared, and no
   * binding value is written to either.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  // dirty flag
  private long mDirtyFlags = -1L;

  /**
   * Maps 16 slots so that the highest id slot, 15, fits in the array.
   */
  public ActivityUserInfoEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivityUserInfoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Four listener slots: 0 birthday, 1 userName, 2 gender and 3 nameEditable.
    super(bindingComponent, root, 4
        , (android.widget.FrameLayout) bindings[15]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[10]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[11]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.FrameLayout) bindings[14]
        , (android.widget.TextView) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.FrameLayout) bindings[13]
        , (com.hikvision.common.widget.ClearEditText) bindings[3]
        );
    this.ageText.setTag(null);
    this.genderText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.userNameInputLayout.setTag(null);
    this.userNameEdit.setTag(null);
    setRootTag(root);
    // Called last, after every view field is assigned. It overwrites the -1 start value of
    // mDirtyFlags, so only 0x20 is pending for the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting 0x20 alone is enough, because each group mask in executeBindings contains it.
      mDirtyFlags = 0x20L;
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
    if (1 == variableId) {
      setProfile((com.hikvision.park.user.ProfileObservables) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfile(@Nullable com.hikvision.park.user.ProfileObservables Profile) {
    this.profile = Profile;
    synchronized(this) {
      // 0x10 forces all four field groups to be re-read against the new profile. A null profile
      // yields an empty age label, no gender text, no hint and a disabled name field.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onBirthdayChanged((androidx.databinding.ObservableField<String>) object, fieldId);
      case 1 :
        return onUserNameChanged((androidx.databinding.ObservableField<String>) object, fieldId);
      case 2 :
        return onGenderChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
      case 3 :
        // Slot 3 holds a Boolean field here, while the user-center binding uses the same slot for
        // the phone string.
        return onNameEditableChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onBirthdayChanged(androidx.databinding.ObservableField<String> Birthday, int fieldId) {
    // An ObservableField reports fieldId 0 when its value is set. That id marks this field's bit,
    // and any other id returns false so no rebind follows.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onUserNameChanged(androidx.databinding.ObservableField<String> UserName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onGenderChanged(androidx.databinding.ObservableField<java.lang.Integer> Gender, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onNameEditableChanged(androidx.databinding.ObservableField<java.lang.Boolean> NameEditable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing together under the lock keeps any change made during this pass for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProfileObservables profile = this.profile;
    ObservableField<String> profileBirthdayField = null;
    ObservableField<String> profileUserNameField = null;
    ObservableField<Integer> profileGenderField = null;
    ObservableField<Boolean> profileNameEditableField = null;
    String profileBirthday = null;
    boolean profileBirthdayEmpty = false;
    String profileUserName = null;
    int profileGender = 0;
    boolean profileGenderIsZero = false;
    boolean profileNameEditable = false;
    String userNameHint = null;
    String genderString = null;
    String genderTextValue = null;
    String afterFormatAge = null;
    String ageTextValue = null;

    if ((dirtyFlags & 0x3fL) != 0) {

      if ((dirtyFlags & 0x31L) != 0) {
        if (profile != null) {
          // read profile.birthday
          profileBirthdayField = profile.birthday;
        }
        updateRegistration(0, profileBirthdayField);

        if (profileBirthdayField != null) {
          // read profile.birthday.get()
          profileBirthday = profileBirthdayField.get();
        }

        // read TextUtils.isEmpty(profile.birthday.get())
        profileBirthdayEmpty = TextUtils.isEmpty(profileBirthday);
        // Here 0x2000 marks an empty birthday and 0x1000 a non-empty one. These bit values differ
        // from the user-center binding, so the masks must stay consistent within this file.
        if ((dirtyFlags & 0x31L) != 0) {
          if (profileBirthdayEmpty) {
            dirtyFlags |= 0x2000L;
          }
          else {
            dirtyFlags |= 0x1000L;
          }
        }
      }
      if ((dirtyFlags & 0x32L) != 0) {
        if (profile != null) {
          // read profile.userName
          profileUserNameField = profile.userName;
        }
        updateRegistration(1, profileUserNameField);

        if (profileUserNameField != null) {
          // read profile.userName.get()
          profileUserName = profileUserNameField.get();
        }
      }
      if ((dirtyFlags & 0x34L) != 0) {
        if (profile != null) {
          // read profile.gender
          profileGenderField = profile.gender;
        }
        updateRegistration(2, profileGenderField);

        // read safeUnbox(profile.gender.get())
        profileGender = ViewDataBinding.safeUnbox(profileGenderField != null ? profileGenderField.get() : null);

        // read safeUnbox(profile.gender.get()) == 0
        profileGenderIsZero = profileGender == 0;
        // Gender 0 sets 0x800 and leaves genderString null. Any other value sets 0x400.
        if ((dirtyFlags & 0x34L) != 0) {
          if (profileGenderIsZero) {
            dirtyFlags |= 0x800L;
          }
          else {
            dirtyFlags |= 0x400L;
          }
        }
      }
      if ((dirtyFlags & 0x38L) != 0) {
        if (profile != null) {
          // read profile.nameEditable
          profileNameEditableField = profile.nameEditable;
        }
        // After registration, safeUnbox maps a missing profile, field or value to false, which
        // leaves the name field disabled and without a hint.
        updateRegistration(3, profileNameEditableField);

        // read safeUnbox(profile.nameEditable.get())
        profileNameEditable = ViewDataBinding.safeUnbox(profileNameEditableField != null ? profileNameEditableField.get() : null);
        // When the field is editable, the input layout shows the change-once hint string.
        // Otherwise the hint is set to null.
        if ((dirtyFlags & 0x38L) != 0) {
          if (profileNameEditable) {
            dirtyFlags |= 0x80L;
          }
          else {
            dirtyFlags |= 0x40L;
          }
        }

        // read safeUnbox(profile.nameEditable.get()) ? @string/user_name_can_be_changed_only_one_time : null
        userNameHint = profileNameEditable
            ? this.userNameInputLayout.getResources().getString(R.string.user_name_can_be_changed_only_one_time)
            : null;
      }
    }

    // Example: gender 1 sets 0x200 and gives the male string. Gender 2 sets 0x100 and gives the
    // female string, as does any non-zero value other than 1.
    if ((dirtyFlags & 0x400L) != 0) {

      // read safeUnbox(profile.gender.get()) == 1
      boolean profileGenderIsOne = profileGender == 1;
      if ((dirtyFlags & 0x400L) != 0) {
        if (profileGenderIsOne) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }

      // read safeUnbox(profile.gender.get()) == 1 ? @string/male : @string/female
      genderString = profileGenderIsOne
          ? this.genderText.getResources().getString(R.string.male)
          : this.genderText.getResources().getString(R.string.female);
    }

    // Formatting runs only when the birthday group found a non-empty birthday and set 0x1000.
    if ((dirtyFlags & 0x1000L) != 0) {

      // read AgeUtils.birthdayToGeneralAge(profile.birthday.get())
      String generalAge = AgeUtils.birthdayToGeneralAge(profileBirthday);

      // read (@string/after_format, generalAge)
      afterFormatAge = this.ageText.getResources().getString(R.string.after_format, generalAge);
    }

    if ((dirtyFlags & 0x34L) != 0) {

      // a gender of 0 shows no text
      genderTextValue = profileGenderIsZero ? null : genderString;
    }

    // An empty birthday clears the age label with null. The user-center binding shows a fallback
    // string in the same case.
    if ((dirtyFlags & 0x31L) != 0) {

      // an empty birthday shows no age text
      ageTextValue = profileBirthdayEmpty ? null : afterFormatAge;
    }

    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindingAdapter.setText(this.ageText, ageTextValue);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      TextViewBindingAdapter.setText(this.genderText, genderTextValue);
    }
    // The hint and the enabled state come from the same nameEditable value, so they are updated
    // together.
    if ((dirtyFlags & 0x38L) != 0) {
      this.userNameInputLayout.setHint(userNameHint);
      this.userNameEdit.setEnabled(profileNameEditable);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      // Pushes userName into the edit field whenever userName or the profile changes, replacing
      // any differing text the field already holds.
      TextViewBindingAdapter.setText(this.userNameEdit, profileUserName);
    }
  }
}

/*
 * Keeps the user-center views in step with a ProfileObservables by recording changed inputs as
 * bits and recomputing only the affected views. setProfile, invalidateAll and the field callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits under the object lock and re-registers listeners on the current profile's birthday,
 * userName, gender and phone fields. It then derives display values and writes to each view group
 * whose mask shares a bit with the snapshot. Bits 0x1, 0x2, 0x4 and 0x8 stand for those four
 * fields in that order, 0x10 for the profile itself and 0x20 for a full invalidation.
 */
package com.hikvision.park.databinding;

import android.graphics.drawable.Drawable;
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

public class ActivityUserCenterBindingImpl extends ActivityUserCenterBinding {

  /**
   * No included layouts, so mapBindings is given null for them.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Assigns fixed slots 7 to 14 of the mapped array by view id. Slots 0 to 6 hold the views that
    // carry binding expressions and are located without this table.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 7);
    sViewsWithIds.put(R.id.collapsing_toolbar, 8);
    sViewsWithIds.put(R.id.avatar_simple_dv, 9);
    sViewsWithIds.put(R.id.toolbar, 10);
    sViewsWithIds.put(R.id.plate_bind_rl_btn, 11);
    sViewsWithIds.put(R.id.plate_bind_tv, 12);
    sViewsWithIds.put(R.id.arrow_img, 13);
    sViewsWithIds.put(R.id.more_plate_tv, 14);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * The image and text views in slots 3 and 4 have no public field. They are kept only so
   * executeBindings can toggle their visibility from the phone value.
   */
  @NonNull
  private final android.widget.ImageView mboundView3;

  @NonNull
  private final android.widget.TextView mboundView4;

  // dirty flag
  private long mDirtyFlags = -1L;

  /**
   * Builds a 15-slot array, one slot per index up to 14, and hands it to the private constructor.
   */
  public ActivityUserCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityUserCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 4 passed up matches the four listener slots used by updateRegistration and
    // onFieldChange: 0 birthday, 1 userName, 2 gender, 3 phone. Each cast assumes its slot holds
    // that view type.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.appbar.AppBarLayout) bindings[7]
        , (android.widget.ImageView) bindings[13]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.TextView) bindings[14]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (androidx.appcompat.widget.Toolbar) bindings[10]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the tag each bound view carried so mapBindings could find it. setRootTag then ties
    // the root view to this binding.
    this.ageText.setTag(null);
    this.infoLayout.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.nameText.setTag(null);
    this.genderText.setTag(null);
    setRootTag(root);
    // Runs last, after every view field is assigned. It also replaces the -1 start value of
    // mDirtyFlags, so the derived bits 0x40 and above start clear.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is part of every group mask (0x31, 0x32, 0x34 and 0x38), so this one bit makes the
      // next pass refresh every bound view.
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
    // Id 1 is the profile variable. Any other id returns false and the value is dropped.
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
      // 0x10 also sits in all four group masks. A new profile, or null, therefore makes the next
      // pass re-read and re-register every field.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration, so it names which of the four fields
    // fired. Unknown slots report no change.
    switch (localFieldId) {
      case 0 :
        return onBirthdayChanged((androidx.databinding.ObservableField<String>) object, fieldId);
      case 1 :
        return onUserNameChanged((androidx.databinding.ObservableField<String>) object, fieldId);
      case 2 :
        return onGenderChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
      case 3 :
        return onPhoneChanged((androidx.databinding.ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onBirthdayChanged(androidx.databinding.ObservableField<String> Birthday, int fieldId) {
    // An ObservableField reports fieldId 0 when its value is set. Any other id returns false, so
    // no rebind follows.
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
  private boolean onPhoneChanged(androidx.databinding.ObservableField<String> Phone, int fieldId) {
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
      // Reading and clearing together under the lock means a change that arrives during this pass
      // sets bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProfileObservables profile = this.profile;
    ObservableField<String> profileBirthdayField = null;
    ObservableField<String> profileUserNameField = null;
    ObservableField<Integer> profileGenderField = null;
    ObservableField<String> profilePhoneField = null;
    String profileBirthday = null;
    boolean profileBirthdayEmpty = false;
    String profileUserName = null;
    int profileGender = 0;
    boolean profileGenderIsZero = false;
    String profilePhone = null;
    int profilePhoneVisibility = 0;
    Drawable genderDrawable = null;
    Drawable genderTextDrawable = null;
    String afterFormatAge = null;
    String ageTextValue = null;

    // 0x3f covers every input bit. The derived bits checked below are only set inside this block,
    // so with none of these bits set the pass writes nothing.
    if ((dirtyFlags & 0x3fL) != 0) {

      if ((dirtyFlags & 0x31L) != 0) {
        if (profile != null) {
          // read profile.birthday
          profileBirthdayField = profile.birthday;
        }
        // Registering the current field, or null when there is no profile, moves the slot-0
        // listener to the field now in use. A null profile leaves profileBirthday null, which
        // TextUtils.isEmpty counts as empty.
        updateRegistration(0, profileBirthdayField);

        if (profileBirthdayField != null) {
          // read profile.birthday.get()
          profileBirthday = profileBirthdayField.get();
        }

        // read TextUtils.isEmpty(profile.birthday.get())
        profileBirthdayEmpty = TextUtils.isEmpty(profileBirthday);
        // Records which age branch applies: 0x80 for an empty birthday and 0x40 for a non-empty
        // one. The age string is therefore formatted only when there is a birthday to format.
        if ((dirtyFlags & 0x31L) != 0) {
          if (profileBirthdayEmpty) {
            dirtyFlags |= 0x80L;
          }
          else {
            dirtyFlags |= 0x40L;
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
        // After registration, safeUnbox turns a missing profile, field or value into 0, which
        // shows no gender drawable.
        updateRegistration(2, profileGenderField);

        // read safeUnbox(profile.gender.get())
        profileGender = ViewDataBinding.safeUnbox(profileGenderField != null ? profileGenderField.get() : null);

        // read safeUnbox(profile.gender.get()) == 0
        profileGenderIsZero = profileGender == 0;
        // 0x800 marks gender 0 and 0x400 any other value. Only the 0x400 case goes on to load a
        // drawable.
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
          // read profile.phone
          profilePhoneField = profile.phone;
        }
        updateRegistration(3, profilePhoneField);

        if (profilePhoneField != null) {
          // read profile.phone.get()
          profilePhone = profilePhoneField.get();
        }

        // read TextUtils.isEmpty(profile.phone.get())
        boolean profilePhoneEmpty = TextUtils.isEmpty(profilePhone);
        if ((dirtyFlags & 0x38L) != 0) {
          if (profilePhoneEmpty) {
            dirtyFlags |= 0x2000L;
          }
          else {
            dirtyFlags |= 0x1000L;
          }
        }

        // read TextUtils.isEmpty(profile.phone.get()) ? View.GONE : View.VISIBLE
        profilePhoneVisibility = profilePhoneEmpty ? View.GONE : View.VISIBLE;
      }
    }

    // Example: gender 1 sets 0x400 then 0x200 and picks ic_gender_male. Gender 2 sets 0x400 then
    // 0x100 and picks ic_gender_female, so any non-zero value other than 1 shows the female
    // drawable.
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

      // read safeUnbox(profile.gender.get()) == 1 ? @drawable/ic_gender_male : @drawable/ic_gender_female
      genderDrawable = profileGenderIsOne
          ? getDrawableFromResource(this.genderText, R.drawable.ic_gender_male)
          : getDrawableFromResource(this.genderText, R.drawable.ic_gender_female);
    }

    // Runs only for a non-empty birthday. AgeUtils converts the stored birthday string, and the
    // after_format resource wraps the result for display.
    if ((dirtyFlags & 0x40L) != 0) {

      // read AgeUtils.birthdayToGeneralAge(profile.birthday.get())
      String generalAge = AgeUtils.birthdayToGeneralAge(profileBirthday);

      // read (@string/after_format, generalAge)
      afterFormatAge = this.ageText.getResources().getString(R.string.after_format, generalAge);
    }

    // With no birthday the label falls back to the plain age string resource instead of a
    // formatted value.
    if ((dirtyFlags & 0x31L) != 0) {

      // read TextUtils.isEmpty(profile.birthday.get()) ? @string/age : (@string/after_format, generalAge)
      ageTextValue = profileBirthdayEmpty ? this.ageText.getResources().getString(R.string.age) : afterFormatAge;
    }

    if ((dirtyFlags & 0x34L) != 0) {

      // a gender of 0 shows no drawable
      genderTextDrawable = profileGenderIsZero ? null : genderDrawable;
    }

    // View writes happen only after every value is computed, and each write is gated by the same
    // mask as its inputs, so views whose inputs did not change are not touched.
    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindingAdapter.setText(this.ageText, ageTextValue);
    }
    // An empty or null phone hides the info layout and the views in slots 3 and 4, and any text
    // shows them. nameText is filled from the phone value in this same group.
    if ((dirtyFlags & 0x38L) != 0) {
      this.infoLayout.setVisibility(profilePhoneVisibility);
      this.mboundView3.setVisibility(profilePhoneVisibility);
      this.mboundView4.setVisibility(profilePhoneVisibility);
      TextViewBindingAdapter.setText(this.nameText, profilePhone);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      // The end and right drawables are both set to the same value, and null clears both when
      // gender is 0.
      TextViewBindingAdapter.setDrawableEnd(this.genderText, genderTextDrawable);
      TextViewBindingAdapter.setDrawableRight(this.genderText, genderTextDrawable);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      // genderText takes its text from userName, while its drawable comes from the gender group
      // above.
      TextViewBindingAdapter.setText(this.genderText, profileUserName);
    }
  }
}

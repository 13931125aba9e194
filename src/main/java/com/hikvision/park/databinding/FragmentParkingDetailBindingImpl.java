/*
 * Binds a ParkingDetailState to the parking detail layout: its observable fields fill texts, pick
 * icons, and show, hide, enable or tint three entries gated by the hasCoupon, bagable and bookable
 * flags. Setting the state or invalidating marks bits in mDirtyFlags and asks for a rebind, and a
 * change in any registered ObservableField arrives through onFieldChange, which marks that field's
 * bit. executeBindings then takes and clears the flags under the lock, recomputes only the values
 * whose masks meet a dirty bit, and writes only those views. Bits 0x1 to 0x800 stand for the
 * twelve registered fields by registration id, 0x1000 for the state object and 0x2000 for a full
 * invalidation.
 */
package com.hikvision.park.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.park.detail.ParkingDetailState;
import com.hikvision.park.main.ParkingItemViewModel;
import com.hikvision.park.xiangshan.R;

public class FragmentParkingDetailBindingImpl extends FragmentParkingDetailBinding {

    /**
     * No included layouts, so mapBindings only collects this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression, mapped to their slots 15 to 26 in the
     * bindings array so mapBindings can place them by id; slots 0 to 14 hold the views that
     * bindings write to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_btn_layout, 15);
        sViewsWithIds.put(R.id.coupon_tv_layout, 16);
        sViewsWithIds.put(R.id.bag_tv_layout, 17);
        sViewsWithIds.put(R.id.book_tv_layout, 18);
        sViewsWithIds.put(R.id.divider_line, 19);
        sViewsWithIds.put(R.id.parking_pic_vp, 20);
        sViewsWithIds.put(R.id.page_dots_ll_view_Group, 21);
        sViewsWithIds.put(R.id.parking_name_layout, 22);
        sViewsWithIds.put(R.id.total_parking_space_num_title_tv, 23);
        sViewsWithIds.put(R.id.left_parking_space_num_title_tv, 24);
        sViewsWithIds.put(R.id.navi_img_btn, 25);
        sViewsWithIds.put(R.id.parking_rule_tile_tv, 26);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Receives the chargingRule text in executeBindings.
     */
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final LinearLayout mboundView4;

    /**
     * Maps the inflated root into a 27-slot array (slots 0 to 26) and hands it to the private
     * constructor, which casts each slot to its view field.
     */
    public FragmentParkingDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentParkingDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 sizes the table of local observables, one per registration id 0 to 11 used in
        // executeBindings.
        super(bindingComponent, root, 12
            , (ImageView) bindings[9]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[17]
            , (ImageView) bindings[8]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[18]
            , (LinearLayout) bindings[15]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , (TextView) bindings[1]
            , (FrameLayout) bindings[16]
            , (View) bindings[19]
            , (TextView) bindings[24]
            , (TextView) bindings[12]
            , (ImageButton) bindings[25]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[5]
            , (ViewPager) bindings[20]
            , (TextView) bindings[26]
            , (ImageView) bindings[6]
            , (TextView) bindings[23]
            , (TextView) bindings[11]
            );
        // Clears the tags that mapBindings used to locate the bound views, then the root is tagged
        // with this binding.
        this.carIcon.setTag(null);
        this.titleText.setTag(null);
        this.arrowImg.setTag(null);
        this.priceText.setTag(null);
        this.shareIcon.setTag(null);
        this.closeIcon.setTag(null);
        this.nameText.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.feeText.setTag(null);
        this.berthText.setTag(null);
        this.statusIcon.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // Starts with only the full-invalidation bit set, so the first executeBindings pass writes
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing them: 0x2000 lies in each per-field mask
                // tested in executeBindings, so this one bit forces every value to be recomputed.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the invalidation bit, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the variable id of detailInfo; any other id leaves the binding untouched and
        // returns false.
        if (9 == variableId) {
            setDetailInfo((ParkingDetailState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetailInfo(@Nullable ParkingDetailState DetailInfo) {
        // Only the reference is stored here; its fields are registered for change events in
        // executeBindings.
        this.mDetailInfo = DetailInfo;
        synchronized(this) {
            // 0x1000 is part of every field mask, so a new state recomputes all views from its
            // fields, null ones included.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id that executeBindings passed to updateRegistration,
        // so case i maps a change of that registered field to dirty bit 1 << i; for example
        // registration 8 (parkingType) sets 0x100.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelParkingName((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPlateVisible((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelParkingAddress((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelParkingTitle((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTotalSpaces((ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelIsFull((ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelLeftSpaces((ObservableField<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelIsFavorite((ObservableField<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelBagCount((ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelIsOpen((ObservableField<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelIsBookable((ObservableField<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelIsCouponEnabled((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        // Ids outside 0 to 11 return false and leave the flags unchanged.
        return false;
    }
    private boolean onChangeViewModelParkingName(ObservableField<java.lang.String> ViewModelParkingName, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField reports on set; other property
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlateVisible(ObservableField<java.lang.Boolean> ViewModelPlateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParkingAddress(ObservableField<java.lang.String> ViewModelParkingAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParkingTitle(ObservableField<java.lang.String> ViewModelParkingTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalSpaces(ObservableField<java.lang.Integer> ViewModelTotalSpaces, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFull(ObservableField<java.lang.Boolean> ViewModelIsFull, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLeftSpaces(ObservableField<java.lang.Integer> ViewModelLeftSpaces, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFavorite(ObservableField<java.lang.Boolean> ViewModelIsFavorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBagCount(ObservableField<java.lang.Integer> ViewModelBagCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOpen(ObservableField<java.lang.Boolean> ViewModelIsOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBookable(ObservableField<java.lang.Boolean> ViewModelIsBookable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the handlers above; bit 0x800 belongs to registration 11, operating, so it
     * feeds the coupon, bag and book enabled states.
     */
    private boolean onChangeViewModelIsCouponEnabled(ObservableField<java.lang.Boolean> ViewModelIsCouponEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock; a field change that arrives while views are being
        // written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once; a null state makes every field read below yield null, which safeUnbox turns
        // into false or 0.
        ParkingDetailState detailInfo = this.mDetailInfo;
        boolean hasCoupon;
        boolean bagable;
        int bagVisibility;
        Boolean online;
        boolean onlineValue;
        boolean bookable;
        String totalSpacesText;
        int couponVisibility;
        int bookVisibility;
        Drawable collectDrawable;
        Drawable parkingTypeDrawable;
        String parkNameText;
        ObservableField<Boolean> onlineField;
        String address;
        String chargingRule;

        // 0x3fff covers bits 0x1 to 0x2000. When none is set, nothing changed, and every later
        // view write is gated by these or derived bits, so the defaults in the else branch never
        // reach a view.
        if ((dirtyFlags & 0x3fffL) != 0L) {
            // Registration 0 is the charging rule; updateRegistration moves the listener to the
            // current field object, or drops it when the state or field is null.
            if ((dirtyFlags & 0x3001L) != 0L) {
                ObservableField<String> chargingRuleField = (detailInfo != null) ? detailInfo.chargingRule : null;
                updateRegistration(0, chargingRuleField);
                chargingRule = (chargingRuleField != null) ? chargingRuleField.get() : null;
            } else {
                chargingRule = null;
            }
            // 0x3882 joins hasCoupon (0x2), online (0x80) and operating (0x800), because the
            // coupon entry's enabled state depends on all three, while its visibility depends only
            // on hasCoupon (0x3002).
            if ((dirtyFlags & 0x3882L) != 0L) {
                ObservableField<Boolean> hasCouponField = (detailInfo != null) ? detailInfo.hasCoupon : null;
                updateRegistration(1, hasCouponField);
                hasCoupon = ViewDataBinding.safeUnbox(hasCouponField != null ? hasCouponField.get() : null);
                if ((dirtyFlags & 0x3002L) != 0L) {
                    // Bits above 0x2000 are set only in this local copy; they record which way a
                    // condition went so later steps can test them, and they are never stored back
                    // in mDirtyFlags.
                    dirtyFlags |= hasCoupon ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x3882L) != 0L) {
                    // The true bit here (0x2000000000) is one of the triggers for re-reading
                    // online further down, since the coupon enable needs online only when
                    // hasCoupon holds.
                    dirtyFlags |= hasCoupon ? 137438953472L : 68719476736L;
                }
                // 8 is View.GONE and 0 is View.VISIBLE: hasCoupon false with bit 0x2 set gives 8;
                // when only online or operating changed, the value stays 0 but is not written,
                // because the visibility write is gated by 0x3002.
                if ((dirtyFlags & 0x3002L) != 0L && !hasCoupon) {
                    couponVisibility = 8;
                } else {
                    couponVisibility = 0;
                }
            } else {
                hasCoupon = false;
                couponVisibility = 0;
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                ObservableField<String> addressField = (detailInfo != null) ? detailInfo.address : null;
                updateRegistration(2, addressField);
                address = (addressField != null) ? addressField.get() : null;
            } else {
                address = null;
            }
            if ((dirtyFlags & 0x3008L) != 0L) {
                ObservableField<String> parkNameField = (detailInfo != null) ? detailInfo.parkName : null;
                updateRegistration(3, parkNameField);
                String parkName = (parkNameField != null) ? parkNameField.get() : null;
                // The name is formatted through the indent_format string using the resources of
                // berthText.
                parkNameText = this.berthText.getResources().getString(R.string.indent_format, parkName);
            } else {
                parkNameText = null;
            }
            // 0x38a0 joins bagable (0x20), online (0x80) and operating (0x800); only 0x3020
            // affects visibility.
            if ((dirtyFlags & 0x38a0L) != 0L) {
                ObservableField<Boolean> bagableField = (detailInfo != null) ? detailInfo.bagable : null;
                updateRegistration(5, bagableField);
                bagable = ViewDataBinding.safeUnbox(bagableField != null ? bagableField.get() : null);
                if ((dirtyFlags & 0x3020L) != 0L) {
                    dirtyFlags |= bagable ? 524288L : 262144L;
                }
                if ((dirtyFlags & 0x38a0L) != 0L) {
                    dirtyFlags |= bagable ? 8589934592L : 4294967296L;
                }
                if ((dirtyFlags & 0x3020L) != 0L && !bagable) {
                    bagVisibility = 8;
                } else {
                    bagVisibility = 0;
                }
            } else {
                bagable = false;
                bagVisibility = 0;
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                ObservableField<Integer> totalSpacesField = (detailInfo != null) ? detailInfo.totalSpaces : null;
                updateRegistration(6, totalSpacesField);
                // safeUnbox then String.valueOf, so a missing state or an empty field shows "0"
                // rather than nothing.
                totalSpacesText = String.valueOf(ViewDataBinding.safeUnbox(totalSpacesField != null ? totalSpacesField.get() : null));
            } else {
                totalSpacesText = null;
            }
            // The online block also runs on bit 0x10, the left-spaces registration, because the
            // left-spaces text depends on online being true.
            long onlineDirty = dirtyFlags & 0x3090L;
            if (onlineDirty != 0L) {
                onlineField = (detailInfo != null) ? detailInfo.online : null;
                updateRegistration(7, onlineField);
                online = (onlineField != null) ? onlineField.get() : null;
                onlineValue = ViewDataBinding.safeUnbox(online);
                if (onlineDirty != 0L) {
                    // Bit 0x200000 (online true) is the only gate for reading left spaces below.
                    dirtyFlags |= onlineValue ? 2097152L : 1048576L;
                }
            } else {
                onlineValue = false;
                onlineField = null;
                online = null;
            }
            long parkingTypeDirty = dirtyFlags & 0x3100L;
            if (parkingTypeDirty != 0L) {
                ObservableField<Integer> parkingTypeField = (detailInfo != null) ? detailInfo.parkingType : null;
                updateRegistration(8, parkingTypeField);
                // Anything other than 2 counts as road parking: type 2 picks ic_parking_lot, while
                // 1, 3 or a null value (unboxed to 0) pick ic_road_park.
                boolean isRoadPark = ViewDataBinding.safeUnbox(parkingTypeField != null ? parkingTypeField.get() : null) != 2;
                if (parkingTypeDirty != 0L) {
                    dirtyFlags |= isRoadPark ? 8388608L : 4194304L;
                }
                parkingTypeDrawable = getDrawableFromResource(this.statusIcon,
                        isRoadPark ? R.drawable.ic_road_park : R.drawable.ic_parking_lot);
            } else {
                parkingTypeDrawable = null;
            }
            long collectedDirty = dirtyFlags & 0x3200L;
            if (collectedDirty != 0L) {
                // The collected state swaps the drawable on shareIcon between the checked and
                // unchecked collect images.
                ObservableField<Boolean> collectedField = (detailInfo != null) ? detailInfo.collected : null;
                updateRegistration(9, collectedField);
                boolean collected = ViewDataBinding.safeUnbox(collectedField != null ? collectedField.get() : null);
                if (collectedDirty != 0L) {
                    dirtyFlags |= collected ? 131072L : 65536L;
                }
                collectDrawable = getDrawableFromResource(this.shareIcon,
                        collected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
            } else {
                collectDrawable = null;
            }
            // 0x3c80 joins bookable (0x400), online (0x80) and operating (0x800); unlike coupon
            // and bag, visibility is set both ways, VISIBLE when bookable and GONE otherwise,
            // gated by 0x3400.
            long bookableDirty = dirtyFlags & 0x3c80L;
            if (bookableDirty != 0L) {
                ObservableField<Boolean> bookableField = (detailInfo != null) ? detailInfo.bookable : null;
                updateRegistration(10, bookableField);
                bookable = ViewDataBinding.safeUnbox(bookableField != null ? bookableField.get() : null);
                if (bookableDirty != 0L) {
                    // Bit 0x8000 (bookable true) is one of the triggers for re-reading online
                    // below.
                    dirtyFlags |= bookable ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0x3400L) != 0L) {
                    dirtyFlags |= bookable ? 536870912L : 268435456L;
                }
                if ((dirtyFlags & 0x3400L) != 0L) {
                    bookVisibility = bookable ? 0 : 8;
                } else {
                    bookVisibility = 0;
                }
            } else {
                bookable = false;
                bookVisibility = 0;
            }
        } else {
            bookable = false;
            bookVisibility = 0;
            collectDrawable = null;
            couponVisibility = 0;
            chargingRule = null;
            bagable = false;
            bagVisibility = 0;
            address = null;
            hasCoupon = false;
            onlineValue = false;
            parkingTypeDrawable = null;
            parkNameText = null;
            online = null;
            onlineField = null;
            totalSpacesText = null;
        }

        String leftSpacesText;
        // Because 0x200000 comes from the online branch, a left-spaces change while online is
        // false still passes through the online block through its 0x10 bit but ends here without a
        // read, leaving durationText cleared.
        if ((dirtyFlags & 0x200000L) != 0L) {
            ObservableField<Integer> leftSpacesField = (detailInfo != null) ? detailInfo.leftSpaces : null;
            updateRegistration(4, leftSpacesField);
            leftSpacesText = String.valueOf(ViewDataBinding.safeUnbox(leftSpacesField != null ? leftSpacesField.get() : null));
        } else {
            leftSpacesText = null;
        }
        // 0x2200008000 is the union of the true bits for hasCoupon, bagable and bookable, so
        // online is read whenever some entry may need it; the field is fetched from the state
        // again because the online block may not have run in this pass.
        if ((dirtyFlags & 0x2200008000L) != 0L) {
            if (detailInfo != null) {
                onlineField = detailInfo.online;
            }
            updateRegistration(7, onlineField);
            if (onlineField != null) {
                online = onlineField.get();
            }
        }
        long bookDirty = dirtyFlags & 0x3c80L;
        boolean bookOnline;
        if (bookDirty != 0L) {
            // An entry counts as online only if its own flag and online are both true; for example
            // bookable true and online true give bookOnline true and set bit 0x8000000.
            bookOnline = ViewDataBinding.safeUnbox(Boolean.valueOf(bookable ? online.booleanValue() : false));
            if (bookDirty != 0L) {
                dirtyFlags |= bookOnline ? 134217728L : 67108864L;
            }
        } else {
            bookOnline = false;
        }
        // left spaces are only shown while the parking is online
        String leftSpacesShown = (dirtyFlags & 0x3090L) != 0L && onlineValue ? leftSpacesText : null;
        long bagDirty = dirtyFlags & 0x38a0L;
        boolean bagOnline;
        if (bagDirty != 0L) {
            bagOnline = ViewDataBinding.safeUnbox(Boolean.valueOf(bagable ? online.booleanValue() : false));
            if (bagDirty != 0L) {
                dirtyFlags |= bagOnline ? 33554432L : 16777216L;
            }
        } else {
            bagOnline = false;
        }
        long couponDirty = dirtyFlags & 0x3882L;
        boolean couponOnline;
        if (couponDirty != 0L) {
            couponOnline = ViewDataBinding.safeUnbox(Boolean.valueOf(hasCoupon ? online.booleanValue() : false));
            if (couponDirty != 0L) {
                dirtyFlags |= couponOnline ? 34359738368L : 17179869184L;
            }
        } else {
            couponOnline = false;
        }
        Boolean operating;
        // 0x80a000000 is the union of the true bits of couponOnline, bagOnline and bookOnline, so
        // operating is read only when some entry has passed both earlier checks.
        if ((dirtyFlags & 0x80a000000L) != 0L) {
            ObservableField<Boolean> operatingField = (detailInfo != null) ? detailInfo.operating : null;
            updateRegistration(11, operatingField);
            operating = (operatingField != null) ? operatingField.get() : null;
        } else {
            operating = null;
        }
        long bagEnabledDirty = dirtyFlags & 0x38a0L;
        Boolean bagEnabled;
        boolean bagEnabledValue;
        if (bagEnabledDirty != 0L) {
            // Final enable state needs flag, online and operating all true; with bagable false the
            // result is false without touching online or operating.
            bagEnabled = bagOnline ? operating.booleanValue() : false;
            bagEnabledValue = ViewDataBinding.safeUnbox(bagEnabled);
        } else {
            bagEnabled = null;
            bagEnabledValue = false;
        }
        long bookEnabledDirty = dirtyFlags & 0x3c80L;
        Boolean bookEnabled;
        boolean bookEnabledValue;
        if (bookEnabledDirty != 0L) {
            bookEnabled = bookOnline ? operating.booleanValue() : false;
            bookEnabledValue = ViewDataBinding.safeUnbox(bookEnabled);
        } else {
            bookEnabledValue = false;
            bookEnabled = null;
        }
        long couponEnabledDirty = dirtyFlags & 0x3882L;
        Boolean couponEnabled;
        boolean couponEnabledValue;
        if (couponEnabledDirty != 0L) {
            couponEnabled = couponOnline ? operating.booleanValue() : false;
            couponEnabledValue = ViewDataBinding.safeUnbox(couponEnabled);
        } else {
            couponEnabled = null;
            couponEnabledValue = false;
        }

        // Writes follow: each view is touched only when a bit its value depends on is set, so
        // unchanged views keep their state.
        if ((dirtyFlags & 0x3020L) != 0L) {
            this.carIcon.setVisibility(bagVisibility);
        }
        if (bagEnabledDirty != 0L) {
            this.titleText.setEnabled(bagEnabledValue);
            // The same result drives both the enabled flag and the text colour through
            // ParkingItemViewModel.bindTextColor.
            ParkingItemViewModel.bindTextColor(this.titleText, bagEnabled);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            this.arrowImg.setVisibility(bookVisibility);
        }
        if (bookEnabledDirty != 0L) {
            this.priceText.setEnabled(bookEnabledValue);
            ParkingItemViewModel.bindTextColor(this.priceText, bookEnabled);
        }
        if ((dirtyFlags & 0x3200L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.shareIcon, collectDrawable);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            this.closeIcon.setVisibility(couponVisibility);
        }
        if (couponEnabledDirty != 0L) {
            this.nameText.setEnabled(couponEnabledValue);
            ParkingItemViewModel.bindTextColor(this.nameText, couponEnabled);
        }
        if ((dirtyFlags & 0x3090L) != 0L) {
            TextViewBindingAdapter.setText(this.durationText, leftSpacesShown);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            // Shows the charging rule read from registration 0.
            TextViewBindingAdapter.setText(this.mboundView14, chargingRule);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            // feeText shows the address from registration 2.
            TextViewBindingAdapter.setText(this.feeText, address);
        }
        if ((dirtyFlags & 0x3008L) != 0L) {
            TextViewBindingAdapter.setText(this.berthText, parkNameText);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, parkingTypeDrawable);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            TextViewBindingAdapter.setText(this.tipText, totalSpacesText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

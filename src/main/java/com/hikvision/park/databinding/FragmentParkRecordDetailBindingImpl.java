/*
 * Keeps the park record detail layout in step with a ParkRecordViewModel. The constructor finds
 * the layout's views once, and setViewModel stores the model. Sixteen observable fields of that
 * model are watched through local listener ids 0 to 15. Each change ORs one bit into mDirtyFlags
 * under the object lock and asks for a rebind: bits 0x1 to 0x8000 stand for the observables,
 * 0x10000 for a new model and 0x20000 for invalidateAll. executeBindings then takes and clears
 * those bits, reads only the observables whose own bit or a whole-model bit is set, and
 * re-registers their listeners. It then derives texts and visibilities and writes only the views
 * guarded by the same masks.
 */
package com.hikvision.park.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.park.ParkRecordViewModel;
import com.hikvision.park.xiangshan.R;

public class FragmentParkRecordDetailBindingImpl extends FragmentParkRecordDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
		// There are no included sub-layouts, so mapBindings gets null for them.
		INCLUDES = null;
        // Views that have an id but no binding expression take array slots 20 to 38. The array
        // size of 39 passed to mapBindings must cover these slots as well as the bound slots 0 to
        // 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(androidx.loader.R.id.title, 21);
        sViewsWithIds.put(R.id.bottom_fl, 22);
        sViewsWithIds.put(R.id.recharge_btn, 23);
        sViewsWithIds.put(R.id.bill_overdue_tip, 24);
        sViewsWithIds.put(R.id.top_plate_info_layout, 25);
        sViewsWithIds.put(R.id.decoration_bar_img, 26);
        sViewsWithIds.put(R.id.bill_detail_info_layout, 27);
        sViewsWithIds.put(R.id.parking_name_title_tv, 28);
        sViewsWithIds.put(R.id.parking_addr_title_tv, 29);
        sViewsWithIds.put(R.id.berth_num_title_tv, 30);
        sViewsWithIds.put(R.id.park_in_time_title_tv, 31);
        sViewsWithIds.put(R.id.park_total_time_title_tv, 32);
        sViewsWithIds.put(R.id.fee_title_tv, 33);
        sViewsWithIds.put(R.id.complain_due_time_title_tv, 34);
        sViewsWithIds.put(R.id.pay_record_title_tv, 35);
        sViewsWithIds.put(R.id.pay_record_list_recycler_view, 36);
        sViewsWithIds.put(R.id.charging_rule_rl, 37);
        sViewsWithIds.put(R.id.charging_rule_title_tv, 38);
    }
    /**
     * Slot 1 of the bindings array. Its visibility follows whether parkOutTime is empty, so it is
     * only written when bit 0x20 or a whole-model bit is set.
     */
    @NonNull
    private final RelativeLayout mRootLayout;
    /**
     * Slot 10. It is shown or hidden by whether berthNum is empty, and is written together with
     * the berth number text.
     */
    @NonNull
    private final RelativeLayout mFooterLayout;

    /**
     * mapBindings walks root once and fills a 39-slot array, which the private constructor then
     * casts slot by slot.
     */
    public FragmentParkRecordDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, INCLUDES, sViewsWithIds));
    }
    /**
     * 16 is the number of local observable ids (0 to 15) this binding registers. Each view is cast
     * from a fixed slot, so the slot order must match the layout.
     */
    private FragmentParkRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (TextView) bindings[11]
            , (TextView) bindings[30]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[27]
            , (TextView) bindings[3]
            , (TextView) bindings[24]
            , (FrameLayout) bindings[22]
            , (RelativeLayout) bindings[37]
            , (TextView) bindings[38]
            , (TextView) bindings[19]
            , (TextView) bindings[34]
            , (TextView) bindings[17]
            , (ImageView) bindings[26]
            , (TextView) bindings[33]
            , (TextView) bindings[16]
            , (TextView) bindings[13]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[31]
            , (TextView) bindings[14]
            , (TextView) bindings[8]
            , (TextView) bindings[32]
            , (TextView) bindings[15]
            , (TextView) bindings[29]
            , (TextView) bindings[28]
            , (RecyclerView) bindings[36]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[35]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageButton) bindings[7]
            , (Button) bindings[23]
            , (TextView) bindings[21]
            , (Toolbar) bindings[20]
            , (RelativeLayout) bindings[25]
            , (LinearLayout) bindings[0]
            );
        // Clearing the tags frees each view's tag once mapBindings has located it.
        // platePhotoView's tag is later reused to carry actionTag.
        this.noticeTv.setTag(null);
        this.berthNumTv.setTag(null);
        this.billStatusTv.setTag(null);
        this.chargingRuleTv.setTag(null);
        this.complainDueTimeTv.setTag(null);
        this.feeTv.setTag(null);
        this.strikeThroughTv.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[1];
        this.mRootLayout.setTag(null);
        this.mFooterLayout = (RelativeLayout) bindings[10];
        this.mFooterLayout.setTag(null);
        this.statusTipLayout.setTag(null);
        this.parkAddrTv.setTag(null);
        this.parkInTimeTv.setTag(null);
        this.parkOutTimeTv.setTag(null);
        this.parkTotalTimeTv.setTag(null);
        this.payRecordLayout.setTag(null);
        this.payActionLayout.setTag(null);
        this.plateColorTv.setTag(null);
        this.plateNoTv.setTag(null);
        this.platePhotoView.setTag(null);
        this.contentLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Must run last, after every view field is set, because it schedules the first full bind
        // that reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns instead of ORing. 0x20000 is part of every group mask in executeBindings,
        // so this one bit forces every observable to be re-read and every view to be written.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit counts as pending, including the -1 start value that stands until the
        // constructor's invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout. A value of the wrong type for id 11 fails the cast with ClassCastException.
        boolean variableSet = true;
        // 11 is the binding id of the detail info variable
        if (11 == variableId) {
            setViewModel((ParkRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ParkRecordViewModel DetailInfo) {
        // The model is stored before the bit is set so the next executeBindings reads it. Bit
        // 0x10000 is in every group mask, so all sixteen observables are re-read and their
        // listeners move to the new model's fields.
        this.detailInfo = DetailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Notifies observers of this binding that variable 11 changed, then schedules the rebind.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings. A true result
        // makes the base class schedule a rebind, and any id outside 0 to 15 is ignored.
        switch (localFieldId) {
            case 0 :
                return onFeeTypeChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onPlateNumberChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onOverdueFlagChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onDecorationVisibleChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onDurationChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onBerthChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onParkNameChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onRechargeVisibleChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onAddressChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onEnterTimeChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onTotalTimeChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onStatusChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 12 :
                return onRuleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChargeTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onComplainTimeChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onRecordChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Local id 0 is the registration of viewModel.totalFee, and its bit 0x1 reruns the fee text.
     * Only fieldId 0, the whole-value notice that ObservableField.set sends, marks it dirty; other
     * property ids return false and cause no rebind.
     */
    private boolean onFeeTypeChanged(androidx.databinding.ObservableField<java.lang.Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 1 watches viewModel.actionTag. Bit 0x2 refreshes the tag on platePhotoView.
     */
    private boolean onPlateNumberChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2 watches viewModel.payRecordVisible. Bit 0x4 refreshes payRecordLayout visibility.
     */
    private boolean onOverdueFlagChanged(androidx.databinding.ObservableField<java.lang.Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 watches viewModel.feeFlag. Bit 0x8 shares the fee mask 0x30009 with totalFee.
     */
    private boolean onDecorationVisibleChanged(androidx.databinding.ObservableField<java.lang.Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 4 watches viewModel.plateColor. Bit 0x10 refreshes the plate color text.
     */
    private boolean onDurationChanged(androidx.databinding.ObservableField<java.lang.Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 watches viewModel.parkOutTime. Bit 0x20 refreshes the out time text and
     * mRootLayout visibility.
     */
    private boolean onBerthChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6 watches viewModel.parkAddr. Bit 0x40 refreshes the address text.
     */
    private boolean onParkNameChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 watches viewModel.noticeVisible. Bit 0x80 refreshes noticeTv visibility.
     */
    private boolean onRechargeVisibleChanged(androidx.databinding.ObservableField<java.lang.Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 watches viewModel.plateNo. Bit 0x100 refreshes the plate number text.
     */
    private boolean onAddressChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9 watches viewModel.parkInTime. Bit 0x200 refreshes the in time text.
     */
    private boolean onEnterTimeChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 10 watches viewModel.chargingRule. Bit 0x400 refreshes the charging rule text.
     */
    private boolean onTotalTimeChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11 watches viewModel.status. Bit 0x800 refreshes the bill status text, the status
     * tip and the action layout.
     */
    private boolean onStatusChanged(androidx.databinding.ObservableField<java.lang.Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12 watches viewModel.lastBerthNo. Bit 0x1000 refreshes strikeThroughTv's text and
     * visibility.
     */
    private boolean onRuleChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13 watches viewModel.parkTotalTime. Bit 0x2000 refreshes the total time text.
     */
    private boolean onChargeTitleChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14 watches viewModel.complainDueTime. Bit 0x4000 refreshes the complaint due time
     * text.
     */
    private boolean onComplainTimeChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 15 watches viewModel.berthNum. Bit 0x8000 refreshes the berth text and
     * mFooterLayout visibility.
     */
    private boolean onRecordChanged(androidx.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and cleared in one locked step. A change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model may be null. Each group below then registers null, which drops the old
        // listener, and the views get null text or default visibility.
        ParkRecordViewModel viewModel = detailInfo;
        String berthNum = null;
        boolean statusIsZero;
        int payRecordVisibility;
        Integer plateColor;
        String actionTag;
        String parkOutTime;
        String parkAddr;
        String parkInTime;
        String chargingRule;
        String plateNo;
        String lastBerthNo;
        String parkTotalTime;
        int berthNumVisibility;
        Integer totalFee;
        boolean feeFlag;
        int noticeVisibility;
        Integer status;
        int statusTipVisibility;
        int statusValue;
        String complainDueTime;
        int parkOutTimeVisibility;
        int lastBerthNoVisibility;

        // 0x3ffff covers the 16 observable bits plus 0x10000 (new model) and 0x20000
        // (invalidateAll). Every group mask below is its own bit ORed with 0x30000.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Fee group: totalFee (bit 0x1, local id 0) and feeFlag (bit 0x8, local id 3) share
            // one mask because both feed the same fee text.
            if ((dirtyFlags & 0x30009L) != 0) {
                ObservableField<Integer> totalFeeField;
                ObservableField<Boolean> feeFlagField;
                if (viewModel != null) {
                    totalFeeField = viewModel.totalFee;
                    feeFlagField = viewModel.feeFlag;
                } else {
                    totalFeeField = null;
                    feeFlagField = null;
                }
                updateRegistration(0, totalFeeField);
                updateRegistration(3, feeFlagField);
                if (totalFeeField != null) {
                    totalFee = totalFeeField.get();
                } else {
                    totalFee = null;
                }
                // safeUnbox turns a null Boolean into false.
                feeFlag = ViewDataBinding.safeUnbox(feeFlagField != null ? feeFlagField.get() : null);
            } else {
                totalFee = null;
                feeFlag = false;
            }

            if ((dirtyFlags & 0x30002L) != 0) {
                ObservableField<String> actionTagField;
                if (viewModel != null) {
                    actionTagField = viewModel.actionTag;
                } else {
                    actionTagField = null;
                }
                updateRegistration(1, actionTagField);
                if (actionTagField != null) {
                    actionTag = actionTagField.get();
                } else {
                    actionTag = null;
                }
            } else {
                actionTag = null;
            }

            // Bit 0x4 belongs to payRecordVisible, local id 2.
            long payRecordDirty = dirtyFlags & 0x30004L;
            if (payRecordDirty != 0) {
                ObservableField<Boolean> payRecordVisibleField;
                if (viewModel != null) {
                    payRecordVisibleField = viewModel.payRecordVisible;
                } else {
                    payRecordVisibleField = null;
                }
                updateRegistration(2, payRecordVisibleField);
                boolean payRecordVisible = ViewDataBinding.safeUnbox(payRecordVisibleField != null ? payRecordVisibleField.get() : null);
                if (payRecordDirty != 0) {
                    // The higher bits set here and in later groups exist only in the local copy.
                    // The ones tested further down are 0x40000000 and 0x10000000.
                    dirtyFlags |= payRecordVisible ? 0x8000000L : 0x4000000L;
                }
                if (!payRecordVisible) {
                    payRecordVisibility = View.GONE;
                } else {
                    payRecordVisibility = View.VISIBLE;
                }
            } else {
                // The placeholder 0 is never applied, because the payRecordLayout write at the end
                // checks the same mask.
                payRecordVisibility = 0;
            }

            // Bit 0x10 belongs to plateColor, local id 4. Its value is passed to setPlateColorText
            // as a possibly null Integer.
            if ((dirtyFlags & 0x30010L) != 0) {
                ObservableField<Integer> plateColorField;
                if (viewModel != null) {
                    plateColorField = viewModel.plateColor;
                } else {
                    plateColorField = null;
                }
                updateRegistration(4, plateColorField);
                if (plateColorField != null) {
                    plateColor = plateColorField.get();
                } else {
                    plateColor = null;
                }
            } else {
                plateColor = null;
            }

            // Bit 0x20 belongs to parkOutTime, local id 5. Whether it is empty decides mRootLayout
            // visibility.
            long parkOutTimeDirty = dirtyFlags & 0x30020L;
            if (parkOutTimeDirty != 0) {
                ObservableField<String> parkOutTimeField;
                if (viewModel != null) {
                    parkOutTimeField = viewModel.parkOutTime;
                } else {
                    parkOutTimeField = null;
                }
                updateRegistration(5, parkOutTimeField);
                if (parkOutTimeField != null) {
                    parkOutTime = parkOutTimeField.get();
                } else {
                    parkOutTime = null;
                }
                // TextUtils.isEmpty is true for null and for a zero-length string, so a missing
                // time hides mRootLayout the same way a blank one does.
                boolean empty = TextUtils.isEmpty(parkOutTime);
                if (parkOutTimeDirty != 0) {
                    dirtyFlags |= empty ? 0x200000000L : 0x100000000L;
                }
                if (empty) {
                    parkOutTimeVisibility = View.GONE;
                } else {
                    parkOutTimeVisibility = View.VISIBLE;
                }
            } else {
                parkOutTime = null;
                parkOutTimeVisibility = 0;
            }

            // Bit 0x40 belongs to parkAddr, local id 6.
            if ((dirtyFlags & 0x30040L) != 0) {
                ObservableField<String> parkAddrField;
                if (viewModel != null) {
                    parkAddrField = viewModel.parkAddr;
                } else {
                    parkAddrField = null;
                }
                updateRegistration(6, parkAddrField);
                if (parkAddrField != null) {
                    parkAddr = parkAddrField.get();
                } else {
                    parkAddr = null;
                }
            } else {
                parkAddr = null;
            }

            // Bit 0x80 belongs to noticeVisible, local id 7. A null value unboxes to false and
            // hides noticeTv.
            long noticeDirty = dirtyFlags & 0x30080L;
            if (noticeDirty != 0) {
                ObservableField<Boolean> noticeVisibleField;
                if (viewModel != null) {
                    noticeVisibleField = viewModel.noticeVisible;
                } else {
                    noticeVisibleField = null;
                }
                updateRegistration(7, noticeVisibleField);
                boolean noticeVisible = ViewDataBinding.safeUnbox(noticeVisibleField != null ? noticeVisibleField.get() : null);
                if (noticeDirty != 0) {
                    dirtyFlags |= noticeVisible ? 0x800000L : 0x400000L;
                }
                if (!noticeVisible) {
                    noticeVisibility = View.GONE;
                } else {
                    noticeVisibility = View.VISIBLE;
                }
            } else {
                noticeVisibility = 0;
            }

            // Bit 0x100 belongs to plateNo, local id 8.
            if ((dirtyFlags & 0x30100L) != 0) {
                ObservableField<String> plateNoField;
                if (viewModel != null) {
                    plateNoField = viewModel.plateNo;
                } else {
                    plateNoField = null;
                }
                updateRegistration(8, plateNoField);
                if (plateNoField != null) {
                    plateNo = plateNoField.get();
                } else {
                    plateNo = null;
                }
            } else {
                plateNo = null;
            }

            // Bit 0x200 belongs to parkInTime, local id 9.
            if ((dirtyFlags & 0x30200L) != 0) {
                ObservableField<String> parkInTimeField;
                if (viewModel != null) {
                    parkInTimeField = viewModel.parkInTime;
                } else {
                    parkInTimeField = null;
                }
                updateRegistration(9, parkInTimeField);
                if (parkInTimeField != null) {
                    parkInTime = parkInTimeField.get();
                } else {
                    parkInTime = null;
                }
            } else {
                parkInTime = null;
            }

            // Bit 0x400 belongs to chargingRule, local id 10.
            if ((dirtyFlags & 0x30400L) != 0) {
                ObservableField<String> chargingRuleField;
                if (viewModel != null) {
                    chargingRuleField = viewModel.chargingRule;
                } else {
                    chargingRuleField = null;
                }
                updateRegistration(10, chargingRuleField);
                if (chargingRuleField != null) {
                    chargingRule = chargingRuleField.get();
                } else {
                    chargingRule = null;
                }
            } else {
                chargingRule = null;
            }

            // Bit 0x800 belongs to status, local id 11. Its value drives the bill status text, the
            // status tip and the action layout.
            long statusFieldDirty = dirtyFlags & 0x30800L;
            if (statusFieldDirty != 0) {
                ObservableField<Integer> statusField;
                if (viewModel != null) {
                    statusField = viewModel.status;
                } else {
                    statusField = null;
                }
                updateRegistration(11, statusField);
                if (statusField != null) {
                    status = statusField.get();
                } else {
                    status = null;
                }
                // A null status unboxes to 0, so it is handled exactly like status 0.
                statusValue = ViewDataBinding.safeUnbox(status);
                statusIsZero = statusValue == 0;
                boolean statusIsFour = statusValue == 4;
                if (statusFieldDirty != 0) {
                    // 0x40000000 marks a non-zero status. The action-layout check below tests for
                    // 2 only when this bit is set.
                    if (statusIsZero) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x30800L) != 0) {
                    dirtyFlags |= statusIsFour ? 0x2000000L : 0x1000000L;
                }
                // The tip layout is shown for status 4 only; for example, status 3 gives GONE.
                if (statusIsFour) {
                    statusTipVisibility = View.VISIBLE;
                } else {
                    statusTipVisibility = View.GONE;
                }
            } else {
                // When status was not re-read, statusValue 0 and statusIsZero false keep the later
                // action-layout checks from firing, and the status views are not written.
                status = null;
                statusTipVisibility = 0;
                statusValue = 0;
                statusIsZero = false;
            }

            // Bit 0x1000 belongs to lastBerthNo, local id 12. An empty value hides
            // strikeThroughTv.
            long lastBerthNoDirty = dirtyFlags & 0x31000L;
            if (lastBerthNoDirty != 0) {
                ObservableField<String> lastBerthNoField;
                if (viewModel != null) {
                    lastBerthNoField = viewModel.lastBerthNo;
                } else {
                    lastBerthNoField = null;
                }
                updateRegistration(12, lastBerthNoField);
                if (lastBerthNoField != null) {
                    lastBerthNo = lastBerthNoField.get();
                } else {
                    lastBerthNo = null;
                }
                boolean empty = TextUtils.isEmpty(lastBerthNo);
                if (lastBerthNoDirty != 0) {
                    dirtyFlags |= empty ? 0x800000000L : 0x400000000L;
                }
                if (empty) {
                    lastBerthNoVisibility = View.GONE;
                } else {
                    lastBerthNoVisibility = View.VISIBLE;
                }
            } else {
                lastBerthNo = null;
                lastBerthNoVisibility = 0;
            }

            // Bit 0x2000 belongs to parkTotalTime, local id 13.
            if ((dirtyFlags & 0x32000L) != 0) {
                ObservableField<String> parkTotalTimeField;
                if (viewModel != null) {
                    parkTotalTimeField = viewModel.parkTotalTime;
                } else {
                    parkTotalTimeField = null;
                }
                updateRegistration(13, parkTotalTimeField);
                if (parkTotalTimeField != null) {
                    parkTotalTime = parkTotalTimeField.get();
                } else {
                    parkTotalTime = null;
                }
            } else {
                parkTotalTime = null;
            }

            // Bit 0x4000 belongs to complainDueTime, local id 14.
            if ((dirtyFlags & 0x34000L) != 0) {
                ObservableField<String> complainDueTimeField;
                if (viewModel != null) {
                    complainDueTimeField = viewModel.complainDueTime;
                } else {
                    complainDueTimeField = null;
                }
                updateRegistration(14, complainDueTimeField);
                if (complainDueTimeField != null) {
                    complainDueTime = complainDueTimeField.get();
                } else {
                    complainDueTime = null;
                }
            } else {
                complainDueTime = null;
            }

            // Bit 0x8000 belongs to berthNum, local id 15. An empty value hides mFooterLayout.
            long berthNumDirty = dirtyFlags & 0x38000L;
            if (berthNumDirty != 0) {
                ObservableField<String> berthNumField;
                if (viewModel != null) {
                    berthNumField = viewModel.berthNum;
                } else {
                    berthNumField = null;
                }
                updateRegistration(15, berthNumField);
                // No else branch is needed: berthNum was declared null, so a null field keeps it
                // null and isEmpty hides the footer.
                if (berthNumField != null) {
                    berthNum = berthNumField.get();
                }
                boolean empty = TextUtils.isEmpty(berthNum);
                if (berthNumDirty != 0) {
                    dirtyFlags |= empty ? 0x80000L : 0x40000L;
                }
                berthNumVisibility = empty ? View.GONE : View.VISIBLE;
            } else {
                berthNum = null;
                berthNumVisibility = 0;
            }
        } else {
            // Nothing relevant is dirty. These defaults are never written, because every view
            // write below is guarded by a mask that is also zero here.
            berthNum = null;
            chargingRule = null;
            status = null;
            complainDueTime = null;
            totalFee = null;
            lastBerthNo = null;
            parkOutTime = null;
            parkAddr = null;
            parkInTime = null;
            parkTotalTime = null;
            plateColor = null;
            plateNo = null;
            actionTag = null;
            statusValue = 0;
            statusTipVisibility = 0;
            berthNumVisibility = 0;
            noticeVisibility = 0;
            feeFlag = false;
            lastBerthNoVisibility = 0;
            parkOutTimeVisibility = 0;
            statusIsZero = false;
            payRecordVisibility = 0;
        }

        // the action layout is shown for status 0, 2 or 3
        boolean statusIsZeroOrTwo;
        // Worked cases: status 2 sets 0x40000000 above and matches here, and status 0 is caught by
        // statusIsZero just below. Status 3 fails both, sets 0x10000000, and is caught by the next
        // check. Status 1 or 4 ends with the layout GONE.
        if ((dirtyFlags & 0x40000000L) != 0 && statusValue == 2) {
            statusIsZeroOrTwo = true;
        } else {
            statusIsZeroOrTwo = false;
        }
        // When status was not re-read, both flags end false, and payActionLayout keeps its current
        // visibility because its write is skipped.
        long statusDirty = dirtyFlags & 0x30800L;
        if (statusDirty != 0) {
            if (statusIsZero) {
                statusIsZeroOrTwo = true;
            }
            if (statusDirty != 0) {
                if (statusIsZeroOrTwo) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        } else {
            statusIsZeroOrTwo = false;
        }
        boolean showPayAction;
        // 0x10000000 is set only when status is neither 0 nor 2, so status 3 is tested only in
        // that case.
        if ((dirtyFlags & 0x10000000L) != 0 && statusValue == 3) {
            showPayAction = true;
        } else {
            showPayAction = false;
        }
        long payActionDirty = dirtyFlags & 0x30800L;
        int payActionVisibility;
        if (payActionDirty != 0) {
            if (statusIsZeroOrTwo) {
                showPayAction = true;
            }
            if (payActionDirty != 0) {
                dirtyFlags |= showPayAction ? 0x200000L : 0x100000L;
            }
            payActionVisibility = showPayAction ? View.VISIBLE : View.GONE;
        } else {
            payActionVisibility = 0;
        }

        // Each write below runs only when its observable bit or a whole-model bit is set, so views
        // whose data did not change are left alone.
        if ((dirtyFlags & 0x30080L) != 0) {
            this.noticeTv.setVisibility(noticeVisibility);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            TextViewBindingAdapter.setText(this.berthNumTv, berthNum);
            // The footer's visibility follows whether berthNum is empty.
            this.mFooterLayout.setVisibility(berthNumVisibility);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            // status is passed to the view model's static helper as the possibly null Integer, not
            // as the unboxed value.
            ParkRecordViewModel.setBillStatusText(this.billStatusTv, status);
            this.statusTipLayout.setVisibility(statusTipVisibility);
            this.payActionLayout.setVisibility(payActionVisibility);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            TextViewBindingAdapter.setText(this.chargingRuleTv, chargingRule);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            TextViewBindingAdapter.setText(this.complainDueTimeTv, complainDueTime);
        }
        if ((dirtyFlags & 0x30009L) != 0) {
            // The fee text is rewritten when either totalFee or feeFlag changes, since the helper
            // takes both.
            ParkRecordViewModel.setTotalFeeText(this.feeTv, feeFlag, totalFee);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            TextViewBindingAdapter.setText(this.strikeThroughTv, lastBerthNo);
            // strikeThroughTv is hidden when lastBerthNo is null or empty.
            this.strikeThroughTv.setVisibility(lastBerthNoVisibility);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            // mRootLayout is shown only when parkOutTime is non-empty. The out time text is still
            // set while the layout is hidden.
            this.mRootLayout.setVisibility(parkOutTimeVisibility);
            TextViewBindingAdapter.setText(this.parkOutTimeTv, parkOutTime);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.parkAddrTv, parkAddr);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.parkInTimeTv, parkInTime);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            TextViewBindingAdapter.setText(this.parkTotalTimeTv, parkTotalTime);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            this.payRecordLayout.setVisibility(payRecordVisibility);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            ParkRecordViewModel.setPlateColorText(this.plateColorTv, plateColor);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            TextViewBindingAdapter.setText(this.plateNoTv, plateNo);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            // Stores actionTag as the plate photo view's tag, replacing the null set in the
            // constructor.
            this.platePhotoView.setTag(actionTag);
        }
    }

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll replaces it with 0x20000.
     * The field is read and written only inside synchronized(this).
     */
    private  long mDirtyFlags = -1L;
}

/*
 * Keeps the book-order detail views in step with a BookOrderViewState through a bit mask of
 * pending changes. Setting the order, or a change on any of its ten observable fields, sets a bit
 * under the object lock and asks for a rebind. executeBindings later snapshots and clears the
 * mask, re-reads only the fields whose bits are set, registers listeners on them and writes just
 * the affected views. Higher bits computed during that pass carry derived results, such as whether
 * the parking name is empty and whether the status equals 1, and these decide the action button's
 * text and enabled state.
 */
package com.hikvision.park.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.user.book.BookOrderViewState;
import com.hikvision.park.xiangshan.R;

public class FragmentBookOrderDetailBindingImpl extends FragmentBookOrderDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The parking logo and the ComposeTextView have no binding expression, so they are found by id
     * into view slots 11 and 12. Slots 0 to 10 come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.parking_default_log, 11);
        sViewsWithIds.put(R.id.parking_name_tv, 12);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits 0x1 to 0x200 follow the ten observable fields in local id order: title, parking name,
     * plate, address, cancelable, order number, end time, status, footer visibility, remark. 0x400
     * marks a new order and 0x800 a full invalidation. The initial -1 is replaced by 0x800 when
     * the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentBookOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
                sIncludes, sViewsWithIds));
    }

    private FragmentBookOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root,
                                               Object[] bindings) {
        // 10 is the number of tracked observables, local ids 0 to 9 as used by updateRegistration
        // and onFieldChange. Slot 0 is the root LinearLayout, which is kept here rather than
        // passed up.
        super(bindingComponent, root, 10, (ImageView) bindings[4],
                (TextView) bindings[5], (TextView) bindings[8],
                (Button) bindings[10], (TextView) bindings[7],
                (TextView) bindings[6], (ImageView) bindings[11],
                (ComposeTextView) bindings[12],
                (TextView) bindings[1], (TextView) bindings[9],
                (TextView) bindings[2], (TextView) bindings[3]);
        // Clears the tags used to locate the views, then marks the root as owned by this binding
        // and schedules the first full bind.
        this.statusImage.setTag(null);
        this.addressText.setTag(null);
        this.remarkText.setTag(null);
        this.actionButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.parkingNameText.setTag(null);
        this.titleText.setTag(null);
        this.orderNoText.setTag(null);
        this.endTimeText.setTag(null);
        this.plateLabelText.setTag(null);
        this.plateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 alone refreshes every view, because each mask tested in executeBindings
            // includes it. All fields are re-read and every guarded write runs.
            mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the variable id of "order"
        if (15 == variableId) {
            // A value of another type fails this cast with ClassCastException. Null is passed on
            // and clears the order.
            setOrder((BookOrderViewState) variable);
        } else {
            // Unknown ids are reported as not handled.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrder(@Nullable BookOrderViewState Order) {
        // Even the same object sets 0x400, which every field mask includes. The next pass then
        // re-reads all ten fields and moves each listener registration to this state.
        this.mOrder = Order;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        // Observers of this binding's property 15 hear of the change before any view is updated,
        // since the rebind is deferred.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a registered observable reports a change. localFieldId is the slot given to
        // updateRegistration and picks the field and its bit, and returning true makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onParkingNameChanged((ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onPlateChanged((ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onAddressChanged((ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onCancelableChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 5:
                return onOrderNoChanged((ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onEndTimeChanged((ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onStatusChanged((ObservableField<java.lang.Integer>) object, fieldId);
            case 8:
                return onFooterVisibleChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 9:
                return onRemarkChanged((ObservableField<java.lang.String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a whole-object change marks bit 0x1. That is field id 0, which ObservableField reports
     * on set; other ids are ignored. The nine handlers below follow the same pattern with bits 0x2
     * to 0x200.
     */
    private boolean onTitleChanged(ObservableField<java.lang.String> orderTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onParkingNameChanged(ObservableField<java.lang.String> orderParkingName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlateChanged(ObservableField<java.lang.String> orderPlate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onAddressChanged(ObservableField<java.lang.String> orderAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onCancelableChanged(ObservableField<java.lang.Boolean> orderCancelable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onOrderNoChanged(ObservableField<java.lang.String> orderNo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onEndTimeChanged(ObservableField<java.lang.String> orderEndTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChanged(ObservableField<java.lang.Integer> orderStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onFooterVisibleChanged(ObservableField<java.lang.Boolean> orderFooterVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onRemarkChanged(ObservableField<java.lang.String> orderRemark, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the mask under the lock means a change that arrives while views are
        // being written sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookOrderViewState order = mOrder;
        String orderTitle;
        String orderParkingName;
        boolean parkingNameNotEmpty;
        String orderAddress;
        String orderNo;
        String orderEndTime;
        ObservableField<Integer> orderStatusField;
        Integer orderStatus;
        boolean statusIsOne;
        String actionText;
        int statusImageVisibility;
        int endTimeVisibility;
        String orderRemark;
        int plateVisibility;
        String orderPlate;

        // 0xfff covers all twelve change bits. With none set, the else branch fills defaults that
        // no write below uses, because every write is guarded by one of these bits.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Each field block re-reads its observable when its own bit, 0x400 or 0x800 is set.
            // updateRegistration moves the listener for the slot to the current field, or drops it
            // when the order or field is null, and the value then becomes null.
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> titleField;
                if (order != null) {
                    titleField = order.title;
                } else {
                    titleField = null;
                }
                updateRegistration(0, titleField);
                if (titleField != null) {
                    orderTitle = titleField.get();
                } else {
                    orderTitle = null;
                }
            } else {
                orderTitle = null;
            }

            // The mask also includes status (0x80) and cancelable (0x10), because the button's
            // enabled state depends on the name, the status and cancelable together. The result is
            // kept as bit 0x800000 for a non-empty name and 0x400000 for an empty or null one.
            if ((dirtyFlags & 0xc92L) != 0) {
                ObservableField<String> parkingNameField;
                if (order != null) {
                    parkingNameField = order.parkingName;
                } else {
                    parkingNameField = null;
                }
                updateRegistration(1, parkingNameField);
                if (parkingNameField != null) {
                    orderParkingName = parkingNameField.get();
                } else {
                    orderParkingName = null;
                }
                parkingNameNotEmpty = !TextUtils.isEmpty(orderParkingName);
                if (parkingNameNotEmpty) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            } else {
                orderParkingName = null;
                parkingNameNotEmpty = false;
            }

            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> plateField;
                if (order != null) {
                    plateField = order.plate;
                } else {
                    plateField = null;
                }
                updateRegistration(2, plateField);
                if (plateField != null) {
                    orderPlate = plateField.get();
                } else {
                    orderPlate = null;
                }
            } else {
                orderPlate = null;
            }

            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> addressField;
                if (order != null) {
                    addressField = order.address;
                } else {
                    addressField = null;
                }
                updateRegistration(3, addressField);
                if (addressField != null) {
                    orderAddress = addressField.get();
                } else {
                    orderAddress = null;
                }
            } else {
                orderAddress = null;
            }

            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> orderNoField;
                if (order != null) {
                    orderNoField = order.orderNo;
                } else {
                    orderNoField = null;
                }
                updateRegistration(5, orderNoField);
                if (orderNoField != null) {
                    orderNo = orderNoField.get();
                } else {
                    orderNo = null;
                }
            } else {
                orderNo = null;
            }

            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> endTimeField;
                if (order != null) {
                    endTimeField = order.endTime;
                } else {
                    endTimeField = null;
                }
                updateRegistration(6, endTimeField);
                if (endTimeField != null) {
                    orderEndTime = endTimeField.get();
                } else {
                    orderEndTime = null;
                }
            } else {
                orderEndTime = null;
            }

            // safeUnbox turns a null status into 0. Status 1 shows the image, plate label and
            // plate with the cancel text. Status 0 or null hides the image and plate and shows the
            // rebook text, and status 3 shows the image, hides the plate and shows rebook.
            if ((dirtyFlags & 0xc80L) != 0) {
                if (order != null) {
                    orderStatusField = order.status;
                } else {
                    orderStatusField = null;
                }
                updateRegistration(7, orderStatusField);
                if (orderStatusField != null) {
                    orderStatus = orderStatusField.get();
                } else {
                    orderStatus = null;
                }
                int status = safeUnbox(orderStatus);
                statusIsOne = status == 1;
                boolean statusNotZero = status != 0;
                if (statusIsOne) {
                    dirtyFlags |= 0x8000L | 0x200000L;
                } else {
                    dirtyFlags |= 0x4000L | 0x100000L;
                }
                // Bit 0x80000 means the name is present and the status is 1, and it is the only
                // trigger for reading cancelable further down.
                if ((dirtyFlags & 0x800000L) != 0) {
                    if (statusIsOne) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                dirtyFlags |= statusNotZero ? 0x20000L : 0x10000L;
                plateVisibility = statusIsOne ? View.VISIBLE : View.GONE;
                actionText = statusIsOne
                        ? this.actionButton.getResources().getString(R.string.cancel_book_order)
                        : this.actionButton.getResources().getString(R.string.rebook);
                statusImageVisibility = statusNotZero ? View.VISIBLE : View.GONE;
            } else {
                // orderStatusField is reset so the block after the branch can fetch it from the
                // order again. The zero visibilities are never written, since 0xc80 stays unset on
                // this path.
                actionText = null;
                statusImageVisibility = 0;
                orderStatusField = null;
                orderStatus = null;
                plateVisibility = 0;
                statusIsOne = false;
            }

            // A null footer flag unboxes to false, which hides endTimeText. The footer flag drives
            // only that view's visibility, while its text follows the end time field.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<Boolean> footerVisibleField;
                if (order != null) {
                    footerVisibleField = order.footerVisible;
                } else {
                    footerVisibleField = null;
                }
                updateRegistration(8, footerVisibleField);
                boolean footerVisible = safeUnbox(footerVisibleField != null ? footerVisibleField.get() : null);
                dirtyFlags |= footerVisible ? 0x2000L : 0x1000L;
                endTimeVisibility = footerVisible ? View.VISIBLE : View.GONE;
            } else {
                endTimeVisibility = 0;
            }

            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableField<String> remarkField;
                if (order != null) {
                    remarkField = order.remark;
                } else {
                    remarkField = null;
                }
                updateRegistration(9, remarkField);
                if (remarkField != null) {
                    orderRemark = remarkField.get();
                } else {
                    orderRemark = null;
                }
            } else {
                orderRemark = null;
            }
        } else {
            plateVisibility = 0;
            orderRemark = null;
            actionText = null;
            statusImageVisibility = 0;
            orderParkingName = null;
            orderPlate = null;
            orderTitle = null;
            orderNo = null;
            orderEndTime = null;
            orderStatusField = null;
            endTimeVisibility = 0;
            orderAddress = null;
            orderStatus = null;
            parkingNameNotEmpty = false;
            statusIsOne = false;
        }

        // the status is needed for the button state when the parking name is set
        if ((dirtyFlags & 0x800000L) != 0) {
            // When only the parking name or cancelable changed, the status block above was
            // skipped, so the status is read and registered here. When that block did run, this
            // repeats the same reading.
            if (order != null) {
                orderStatusField = order.status;
            }
            updateRegistration(7, orderStatusField);
            if (orderStatusField != null) {
                orderStatus = orderStatusField.get();
            }
            statusIsOne = safeUnbox(orderStatus) == 1;
            if ((dirtyFlags & 0xc80L) != 0) {
                if (statusIsOne) {
                    dirtyFlags |= 0x8000L | 0x200000L;
                } else {
                    dirtyFlags |= 0x4000L | 0x100000L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                if (statusIsOne) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        }

        boolean notCancelable;
        // Cancelable is read and registered only for a present name with status 1. Otherwise
        // notCancelable stays false and the existing slot 4 registration is left as it was.
        if ((dirtyFlags & 0x80000L) != 0) {
            ObservableField<Boolean> cancelableField;
            if (order != null) {
                cancelableField = order.cancelable;
            } else {
                cancelableField = null;
            }
            updateRegistration(4, cancelableField);
            notCancelable = !safeUnbox(cancelableField != null ? cancelableField.get() : null);
        } else {
            notCancelable = false;
        }
        // with status 1 the action is only allowed while the order is cancelable
        Boolean actionAllowed = (dirtyFlags & 0x800000L) != 0
                ? Boolean.valueOf(!(statusIsOne && notCancelable)) : null;
        // For example, a non-empty name with status 1 and cancelable false gives notCancelable
        // true, actionAllowed false and a disabled button. With cancelable true, or with status 2,
        // the button is enabled, and an empty name always disables it. actionAllowed is non-null
        // whenever the name is non-empty, so it is unboxed only then.
        long actionEnabledFlags = dirtyFlags & 0xc92L;
        boolean actionEnabled = actionEnabledFlags != 0
                ? safeUnbox(Boolean.valueOf(parkingNameNotEmpty ? actionAllowed.booleanValue() : false))
                : false;

        // The icon, image visibility, button tag, button text and plate visibility are all written
        // whenever the status or the whole order changed. The button's tag holds the current
        // status value.
        if ((dirtyFlags & 0xc80L) != 0) {
            BookOrderViewState.setOrderStateIcon(this.statusImage, orderStatus);
            this.statusImage.setVisibility(statusImageVisibility);
            this.actionButton.setTag(orderStatus);
            TextViewBindingAdapter.setText(this.actionButton, actionText);
            this.plateLabelText.setVisibility(plateVisibility);
            this.plateText.setVisibility(plateVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, orderAddress);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.remarkText, orderRemark);
        }
        // This uses the same mask as actionEnabled, so a change in the parking name, the status or
        // cancelable each refreshes the enabled state.
        if (actionEnabledFlags != 0) {
            this.actionButton.setEnabled(actionEnabled);
        }
        // The narrower 0xc02 keeps status or cancelable changes from rewriting the parking name
        // text.
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.parkingNameText, orderParkingName);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, orderTitle);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.orderNoText, orderNo);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeText, orderEndTime);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.endTimeText.setVisibility(endTimeVisibility);
        }
        // Only the plate text is written here; its visibility comes from the status block.
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.plateText, orderPlate);
        }
    }
}

/*
 * Writes a ParkingItemViewModel's nine observable fields into a parking card. The card has three
 * buttons whose enabled state and text colour follow availability flags, three texts for distance,
 * remaining spaces and total spaces, and the parkId stored as a tag on several containers.
 * setViewModel, setVariable with id 14, or a change on any registered field sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes the bits and reads only the fields
 * those bits touch. It registers each field it reads in a fixed observer slot and updates only the
 * affected views, recording branch results as high bits in its local copy so later steps can skip
 * reads.
 */
package com.hikvision.park.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.main.ParkingItemViewModel;
import com.hikvision.park.xiangshan.R;

public class MainParkInfoViewPagerItemLayoutBindingImpl extends MainParkInfoViewPagerItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // parking_name_tv and bottom_btn_layout have ids but no binding expressions; they are
        // found by id and put in slots 12 and 13 of the binding array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parking_name_tv, 12);
        sViewsWithIds.put(R.id.bottom_btn_layout, 13);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public MainParkInfoViewPagerItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 is the root FrameLayout, 1 to 11 are the views with binding expressions, and
        // 12 and 13 are the id-only views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MainParkInfoViewPagerItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observer slots, indices 0 to 8 used by updateRegistration in
        // executeBindings. The views follow the superclass parameter order, so slot numbers do not
        // run in order; for example firstBtn is slot 9 and firstBtnLayout slot 8.
        super(bindingComponent, root, 9
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.hikvision.common.widget.ComposeTextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        // Only views from expression slots have their lookup tag cleared; parkingNameTv and
        // bottomBtnLayout were found by id and are left alone.
        this.firstBtn.setTag(null);
        this.firstBtnLayout.setTag(null);
        this.secondBtn.setTag(null);
        this.secondBtnLayout.setTag(null);
        this.thirdBtn.setTag(null);
        this.thirdBtnLayout.setTag(null);
        this.statusTv.setTag(null);
        this.capacityTv.setTag(null);
        // The root has no field in the superclass, so it is kept here as mboundView0.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rateTv.setTag(null);
        this.infoLayout.setTag(null);
        this.tipTv.setTag(null);

        setRootTag(root);
        // Overwrites the all-ones start value of mDirtyFlags with 0x400, which every view mask in
        // executeBindings includes, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 is the only variable handled; any other id returns false, and a value of another
        // type fails the cast.
        if (14 == variableId) {
            setViewModel((com.hikvision.park.main.ParkingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the reference is stored and bit 0x200 set; the view model itself is not registered for
     * changes, and its observable fields are registered at the next executeBindings.
     */
    public void setViewModel(@Nullable com.hikvision.park.main.ParkingItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: 0 canBeBaged, 1
        // canBeBooked, 2 isOffline, 3 isOperating, 4 parkId, 5 hasCoupon, 6 totalSpaces, 7
        // distanceText, 8 leftSpaces; the handler for slot n sets bit 1 << n.
        switch (localFieldId) {
            case 0 :
                return onFirstEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onSecondEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onThirdEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onFourthEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onCountChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onFifthEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onStatusChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 7 :
                return onNameChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onRateChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCanBeBaged, int fieldId) {
        // Only field id 0, a change of the held value, is acted on; returning true schedules a
        // rebind, and any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelCanBeBooked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onThirdEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsOffline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFourthEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsOperating, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered on parkId in slot 4, so a parkId change sets 0x10, which only the tag mask 0x610
     * tests.
     */
    private boolean onCountChanged(androidx.databinding.ObservableField<java.lang.Integer> ViewModelParkId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onFifthEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelHasCoupon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered on totalSpaces in slot 6; bit 0x40 is tested only by the tipTv mask 0x640.
     */
    private boolean onStatusChanged(androidx.databinding.ObservableField<java.lang.Integer> ViewModelTotalSpaces, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered on distanceText in slot 7; bit 0x80 drives only the statusTv text through mask
     * 0x680.
     */
    private boolean onNameChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelDistanceText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered on leftSpaces in slot 8; bit 0x100 belongs to mask 0x704, which updates
     * capacityTv.
     */
    private boolean onRateChanged(androidx.databinding.ObservableField<java.lang.Integer> ViewModelLeftSpaces, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change arriving during binding sets a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ParkingItemViewModel viewModel = this.viewModel;
        boolean viewModelCanBeBagedGet;
        boolean viewModelCanBeBookedGet;
        ObservableField<Boolean> viewModelIsOffline;
        Boolean viewModelIsOfflineValue;
        boolean viewModelIsOfflineGet;
        Integer viewModelParkIdGet;
        boolean viewModelHasCouponGet;
        String viewModelDistanceTextGet;
        String viewModelTotalSpacesToString;

        // Each group mask combines one view's inputs with 0x200 and 0x400; for example 0x60d
        // covers canBeBaged, isOffline, isOperating, the view model and invalidate-all, which are
        // the inputs of the first button.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x60dL) != 0) {
                ObservableField<Boolean> viewModelCanBeBaged = null;
                if (viewModel != null) {
                    // read ViewModel.canBeBaged
                    viewModelCanBeBaged = viewModel.canBeBaged;
                }
                updateRegistration(0, viewModelCanBeBaged);
                Boolean viewModelCanBeBagedValue = null;
                if (viewModelCanBeBaged != null) {
                    viewModelCanBeBagedValue = viewModelCanBeBaged.get();
                }
                viewModelCanBeBagedGet = ViewDataBinding.safeUnbox(viewModelCanBeBagedValue);
                // 0x1000000 (true) and 0x800000 (false) record which side of the canBeBaged test
                // was taken; only 0x1000000 is tested later, inside 0x1044000, to decide whether
                // isOffline must be read for the buttons.
                if ((dirtyFlags & 0x60dL) != 0) {
                    if (viewModelCanBeBagedGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                viewModelCanBeBagedGet = false;
            }

            if ((dirtyFlags & 0x60eL) != 0) {
                ObservableField<Boolean> viewModelCanBeBooked = null;
                if (viewModel != null) {
                    // read ViewModel.canBeBooked
                    viewModelCanBeBooked = viewModel.canBeBooked;
                }
                updateRegistration(1, viewModelCanBeBooked);
                Boolean viewModelCanBeBookedValue = null;
                if (viewModelCanBeBooked != null) {
                    viewModelCanBeBookedValue = viewModelCanBeBooked.get();
                }
                viewModelCanBeBookedGet = ViewDataBinding.safeUnbox(viewModelCanBeBookedValue);
                if ((dirtyFlags & 0x60eL) != 0) {
                    if (viewModelCanBeBookedGet) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                viewModelCanBeBookedGet = false;
            }

            // Mask 0x704 covers capacityTv; the buttons also need isOffline, but they re-read it
            // further down only when one of their flags is true.
            if ((dirtyFlags & 0x704L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.isOffline
                    viewModelIsOffline = viewModel.isOffline;
                } else {
                    viewModelIsOffline = null;
                }
                updateRegistration(2, viewModelIsOffline);
                if (viewModelIsOffline != null) {
                    viewModelIsOfflineValue = viewModelIsOffline.get();
                } else {
                    viewModelIsOfflineValue = null;
                }
                viewModelIsOfflineGet = ViewDataBinding.safeUnbox(viewModelIsOfflineValue);
                // 0x200000 (isOffline false) later gates the read of leftSpaces; 0x400000 is not
                // tested afterwards.
                if ((dirtyFlags & 0x704L) != 0) {
                    if (viewModelIsOfflineGet) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            } else {
                viewModelIsOffline = null;
                viewModelIsOfflineValue = null;
                viewModelIsOfflineGet = false;
            }

            if ((dirtyFlags & 0x610L) != 0) {
                ObservableField<Integer> viewModelParkId = null;
                if (viewModel != null) {
                    // read ViewModel.parkId
                    viewModelParkId = viewModel.parkId;
                }
                // parkId stays boxed and may be null; it is used only as a view tag.
                updateRegistration(4, viewModelParkId);
                if (viewModelParkId != null) {
                    viewModelParkIdGet = viewModelParkId.get();
                } else {
                    viewModelParkIdGet = null;
                }
            } else {
                viewModelParkIdGet = null;
            }

            if ((dirtyFlags & 0x62cL) != 0) {
                ObservableField<Boolean> viewModelHasCoupon = null;
                if (viewModel != null) {
                    // read ViewModel.hasCoupon
                    viewModelHasCoupon = viewModel.hasCoupon;
                }
                updateRegistration(5, viewModelHasCoupon);
                Boolean viewModelHasCouponValue = null;
                if (viewModelHasCoupon != null) {
                    viewModelHasCouponValue = viewModelHasCoupon.get();
                }
                viewModelHasCouponGet = ViewDataBinding.safeUnbox(viewModelHasCouponValue);
                if ((dirtyFlags & 0x62cL) != 0) {
                    if (viewModelHasCouponGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                viewModelHasCouponGet = false;
            }

            if ((dirtyFlags & 0x640L) != 0) {
                ObservableField<Integer> viewModelTotalSpaces = null;
                if (viewModel != null) {
                    // read ViewModel.totalSpaces
                    viewModelTotalSpaces = viewModel.totalSpaces;
                }
                updateRegistration(6, viewModelTotalSpaces);
                Integer viewModelTotalSpacesGet = null;
                if (viewModelTotalSpaces != null) {
                    viewModelTotalSpacesGet = viewModelTotalSpaces.get();
                }
                // The Integer's toString turns 42 into "42"; a null view model, field or value
                // leaves tipTv's text null.
                if (viewModelTotalSpacesGet != null) {
                    viewModelTotalSpacesToString = viewModelTotalSpacesGet.toString();
                } else {
                    viewModelTotalSpacesToString = null;
                }
            } else {
                viewModelTotalSpacesToString = null;
            }

            if ((dirtyFlags & 0x680L) != 0) {
                ObservableField<String> viewModelDistanceText = null;
                if (viewModel != null) {
                    // read ViewModel.distanceText
                    viewModelDistanceText = viewModel.distanceText;
                }
                updateRegistration(7, viewModelDistanceText);
                if (viewModelDistanceText != null) {
                    viewModelDistanceTextGet = viewModelDistanceText.get();
                } else {
                    viewModelDistanceTextGet = null;
                }
            } else {
                viewModelDistanceTextGet = null;
            }
        } else {
            viewModelCanBeBookedGet = false;
            viewModelIsOffline = null;
            viewModelCanBeBagedGet = false;
            viewModelHasCouponGet = false;
            viewModelTotalSpacesToString = null;
            viewModelDistanceTextGet = null;
            viewModelParkIdGet = null;
            viewModelIsOfflineValue = null;
            viewModelIsOfflineGet = false;
        }

        boolean notOffline;
        // 0x1044000 is set only when canBeBaged, hasCoupon or canBeBooked was evaluated true, so
        // isOffline is read here only if some button could be enabled. When only canBeBaged
        // changed, the 0x704 block was skipped and viewModelIsOffline is still null, which is why
        // it is fetched again from the view model.
        if ((dirtyFlags & 0x1044000L) != 0) {
            if (viewModel != null) {
                viewModelIsOffline = viewModel.isOffline;
            }
            updateRegistration(2, viewModelIsOffline);
            if (viewModelIsOffline != null) {
                viewModelIsOfflineValue = viewModelIsOffline.get();
            }
            viewModelIsOfflineGet = ViewDataBinding.safeUnbox(viewModelIsOfflineValue);
            if ((dirtyFlags & 0x704L) != 0) {
                if (viewModelIsOfflineGet) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // At this point notOffline is just !isOffline; it is narrowed by canBeBaged further
            // down.
            notOffline = !viewModelIsOfflineGet;
        } else {
            notOffline = false;
        }

        // read ViewModel.canBeBooked ? !ViewModel.isOffline : false
        boolean canBeBookedAndNotOffline;
        // Must run before the canBeBaged step below narrows notOffline, or the second button would
        // also depend on canBeBaged. Example: canBeBooked true and isOffline false give true and
        // set 0x10000.
        if ((dirtyFlags & 0x60eL) != 0) {
            canBeBookedAndNotOffline = viewModelCanBeBookedGet ? notOffline : false;
            if ((dirtyFlags & 0x60eL) != 0) {
                if (canBeBookedAndNotOffline) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            canBeBookedAndNotOffline = false;
        }

        // read ViewModel.hasCoupon ? !ViewModel.isOffline : false
        boolean hasCouponAndNotOffline;
        if ((dirtyFlags & 0x62cL) != 0) {
            hasCouponAndNotOffline = viewModelHasCouponGet ? notOffline : false;
            if ((dirtyFlags & 0x62cL) != 0) {
                if (hasCouponAndNotOffline) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            hasCouponAndNotOffline = false;
        }

        // from here on notOffline also requires ViewModel.canBeBaged
        if ((dirtyFlags & 0x60dL) != 0) {
            if (!viewModelCanBeBagedGet) {
                notOffline = false;
            }
            if ((dirtyFlags & 0x60dL) != 0) {
                if (notOffline) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            notOffline = false;
        }

        Boolean viewModelIsOperatingGet;
        // 0x111000 holds the true bits of the three combined button flags, so isOperating is read
        // only when at least one button could be enabled; otherwise it stays null and every button
        // value below is false anyway.
        if ((dirtyFlags & 0x111000L) != 0) {
            ObservableField<Boolean> viewModelIsOperating = null;
            if (viewModel != null) {
                // read ViewModel.isOperating
                viewModelIsOperating = viewModel.isOperating;
            }
            updateRegistration(3, viewModelIsOperating);
            if (viewModelIsOperating != null) {
                viewModelIsOperatingGet = viewModelIsOperating.get();
            } else {
                viewModelIsOperatingGet = null;
            }
        } else {
            viewModelIsOperatingGet = null;
        }

        String viewModelLeftSpacesToString;
        // 0x200000 is set only when isOffline was evaluated false, so leftSpaces is read and
        // registered only for an online card; when offline, the capacity text is null without
        // reading it.
        if ((dirtyFlags & 0x200000L) != 0) {
            ObservableField<Integer> viewModelLeftSpaces = null;
            if (viewModel != null) {
                // read ViewModel.leftSpaces
                viewModelLeftSpaces = viewModel.leftSpaces;
            }
            updateRegistration(8, viewModelLeftSpaces);
            Integer viewModelLeftSpacesGet = null;
            if (viewModelLeftSpaces != null) {
                viewModelLeftSpacesGet = viewModelLeftSpaces.get();
            }
            if (viewModelLeftSpacesGet != null) {
                viewModelLeftSpacesToString = viewModelLeftSpacesGet.toString();
            } else {
                viewModelLeftSpacesToString = null;
            }
        } else {
            viewModelLeftSpacesToString = null;
        }

        Boolean thirdBtnEnabled;
        boolean thirdBtnEnabledUnboxed;
        if ((dirtyFlags & 0x62cL) != 0) {
            // safeUnbox turns a null isOperating into false. Example: hasCoupon true, isOffline
            // false and isOperating null give false, so the third button is disabled; the same
            // rule holds for the other two buttons.
            thirdBtnEnabled = hasCouponAndNotOffline ? ViewDataBinding.safeUnbox(viewModelIsOperatingGet) : false;
            thirdBtnEnabledUnboxed = ViewDataBinding.safeUnbox(thirdBtnEnabled);
        } else {
            thirdBtnEnabled = null;
            thirdBtnEnabledUnboxed = false;
        }

        Boolean secondBtnEnabled;
        boolean secondBtnEnabledUnboxed;
        if ((dirtyFlags & 0x60eL) != 0) {
            secondBtnEnabled = canBeBookedAndNotOffline ? ViewDataBinding.safeUnbox(viewModelIsOperatingGet) : false;
            secondBtnEnabledUnboxed = ViewDataBinding.safeUnbox(secondBtnEnabled);
        } else {
            secondBtnEnabled = null;
            secondBtnEnabledUnboxed = false;
        }

        Boolean firstBtnEnabled;
        boolean firstBtnEnabledUnboxed;
        if ((dirtyFlags & 0x60dL) != 0) {
            firstBtnEnabled = notOffline ? ViewDataBinding.safeUnbox(viewModelIsOperatingGet) : false;
            firstBtnEnabledUnboxed = ViewDataBinding.safeUnbox(firstBtnEnabled);
        } else {
            firstBtnEnabled = null;
            firstBtnEnabledUnboxed = false;
        }

        // read ViewModel.isOffline.get() ? null : ViewModel.leftSpaces.get().toString()
        String capacityText;
        if ((dirtyFlags & 0x704L) != 0) {
            // Example: isOffline false and leftSpaces 12 give "12"; isOffline true gives null text
            // whatever leftSpaces holds.
            capacityText = viewModelIsOfflineGet ? null : viewModelLeftSpacesToString;
        } else {
            capacityText = null;
        }

        if ((dirtyFlags & 0x60dL) != 0) {
            // setEnabled takes the primitive while bindTextColor receives the boxed value, which
            // is never null inside this branch because the ternary above always yields a boolean.
            this.firstBtn.setEnabled(firstBtnEnabledUnboxed);
            ParkingItemViewModel.bindTextColor(this.firstBtn, firstBtnEnabled);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // Each of these views gets the same Integer tag, or null when the view model or field
            // is null.
            this.firstBtnLayout.setTag(viewModelParkIdGet);
            this.secondBtnLayout.setTag(viewModelParkIdGet);
            this.thirdBtnLayout.setTag(viewModelParkIdGet);
            this.rateTv.setTag(viewModelParkIdGet);
            this.infoLayout.setTag(viewModelParkIdGet);
        }
        if ((dirtyFlags & 0x60eL) != 0) {
            this.secondBtn.setEnabled(secondBtnEnabledUnboxed);
            ParkingItemViewModel.bindTextColor(this.secondBtn, secondBtnEnabled);
        }
        if ((dirtyFlags & 0x62cL) != 0) {
            this.thirdBtn.setEnabled(thirdBtnEnabledUnboxed);
            ParkingItemViewModel.bindTextColor(this.thirdBtn, thirdBtnEnabled);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // statusTv shows distanceText as it is, or null when the view model or field is null.
            TextViewBindingAdapter.setText(this.statusTv, viewModelDistanceTextGet);
        }
        if ((dirtyFlags & 0x704L) != 0) {

            TextViewBindingAdapter.setText(this.capacityTv, capacityText);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            TextViewBindingAdapter.setText(this.tipTv, viewModelTotalSpacesToString);
        }
    }
    // dirty flag: 0x1-0x100 observable fields 0-8, 0x200 viewModel, 0x400 invalidate all;
    // higher bits record which branches the last evaluation took
    private long mDirtyFlags = 0xffffffffffffffffL;
}

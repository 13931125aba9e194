/*
 * Binds one bargain list row to a BargainItem, where four observable fields of the item drive the
 * title, price, subtitle and status views. Each observable field has its own observer slot and
 * dirty bit; the item itself has bit 0x20 and a full refresh has bit 0x40. setBargain or a field
 * change sets bits and requests a rebind. executeBindings then reads only the fields whose masks
 * are hit, re-registers their observers and writes only the views those masks cover. The price
 * view gets both its colour and its amount text from static methods of BargainItem.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.recharge.detail.BargainItem;
import com.hikvision.park.xiangshan.R;

public class BargainListItemLayoutBindingImpl extends BargainListItemLayoutBinding  {



    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The layout view is found by its resource id and placed at index 5, while the other views
        // are found by their tags.
        sViewsWithIds.put(R.id.layout, 5);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public BargainListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: index 0 is the root RelativeLayout, 1 is status, 2 is price, 3 is
        // subtitle, 4 is title and 5 is the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BargainListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observer slots are reserved, one for each observable field read in executeBindings.
        super(bindingComponent, root, 5
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[5]
            );
        this.title.setTag(null);
        this.price.setTag(null);
        this.subtitle.setTag(null);
        this.status.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 lies in every view mask below, so a full refresh rewrites all five
                // outputs.
                mDirtyFlags = 0x40L;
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
        if (3 == variableId) {
            setBargain((com.hikvision.park.recharge.detail.BargainItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBargain(@Nullable com.hikvision.park.recharge.detail.BargainItem Bargain) {
        this.bargain = Bargain;
        synchronized(this) {
            // Bit 0x20 also lies in every mask, so a new item, or null, re-reads all of its fields
            // and moves every observer.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Slot numbers match the updateRegistration calls: 0 balance, 1 amount, 2 dayTime, 3 type, 4
     * name. Each handler sets bit 0x1, 0x2, 0x4, 0x8 or 0x10 for change id 0 and returns false for
     * any other id.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePrice((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePrice$type((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrice(androidx.databinding.ObservableField<java.lang.Integer> Price, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrice$type(androidx.databinding.ObservableField<java.lang.Integer> Price$type, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(androidx.databinding.ObservableField<java.lang.String> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a change made during the
            // pass sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BargainItem bargain = this.bargain;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelPrice = null;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStatus = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelPriceType = null;
        java.lang.Integer viewModelPriceGet = null;
        java.lang.String viewModelStatusGet = null;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.Integer viewModelPriceTypeGet = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Mask 0x61 is the balance bit plus the item and refresh bits; the balance string
            // feeds the title view.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (bargain != null) {
                        // read bargain.balance
                        viewModelTitle = bargain.balance;
                    }
                updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read bargain.balance.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            // Amount and type are read together under mask 0x6a, so a change to either also
            // fetches the current value of the other, which bindAmountText needs. Example: amount
            // changes, bit 0x2 is set, 0x2 & 0x6a is nonzero, and both fields are read.
            if ((dirtyFlags & 0x6aL) != 0) {

                    if (bargain != null) {
                        // read bargain.amount
                        viewModelPrice = bargain.amount;
                        // read bargain.type
                        viewModelPriceType = bargain.type;
                    }
                // With a null item both slots receive null and stop watching any field.
                updateRegistration(1, viewModelPrice);
                updateRegistration(3, viewModelPriceType);


                    if (viewModelPrice != null) {
                        // read bargain.amount.get()
                        viewModelPriceGet = viewModelPrice.get();
                    }
                    if (viewModelPriceType != null) {
                        // read bargain.type.get()
                        viewModelPriceTypeGet = viewModelPriceType.get();
                    }
            }
            // Mask 0x64 covers the dayTime bit, so a dayTime change refreshes only the subtitle.
            if ((dirtyFlags & 0x64L) != 0) {


                    if (bargain != null) {
                        // read bargain.dayTime
                        viewModelSubtitle = bargain.dayTime;
                    }
                updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read bargain.dayTime.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            // Mask 0x70 covers the name bit; the name string is shown in the status view.
            if ((dirtyFlags & 0x70L) != 0) {


                    if (bargain != null) {
                        // read bargain.name
                        viewModelStatus = bargain.name;
                    }
                updateRegistration(4, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read bargain.name.get()
                        viewModelStatusGet = viewModelStatus.get();
                    }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        // The colour depends only on the type, so mask 0x68 leaves out the amount bit. An amount
        // change (0x2) skips this call but still reaches bindAmountText below.
        if ((dirtyFlags & 0x68L) != 0) {
            BargainItem.bindTextColor(this.price, viewModelPriceTypeGet);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            // Either value may be null when the item or its fields are null;
            // BargainItem.bindAmountText receives them as they are.
            BargainItem.bindAmountText(this.price, viewModelPriceGet, viewModelPriceTypeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.status, viewModelStatusGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

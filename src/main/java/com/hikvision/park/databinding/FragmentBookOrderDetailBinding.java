/*
 * Declares typed handles to the views of the book-order detail layout and the order state they
 * show, leaving the rebinding to a subclass. A caller passes the layout's root view to bind and
 * then hands a BookOrderViewState to setOrder. From then on the subclass keeps the views in step
 * with that state's observable fields.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.user.book.BookOrderViewState;

public abstract class FragmentBookOrderDetailBinding extends ViewDataBinding {

    /**
     * Current order state, and null is accepted. With null, the next bind leaves all texts empty
     * and hides the status image, the plate row and the end time.
     */
    @Bindable
    protected BookOrderViewState mOrder;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView remarkText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView parkingNameText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView parkingLogoImage;

    @NonNull
    public final ComposeTextView parkingNameView;

    @NonNull
    public final TextView orderNoText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView plateLabelText;

    @NonNull
    public final TextView plateText;

    /**
     * Only stores the references it is given. The subclass finds each view under _root and passes
     * the number of observable fields it tracks as _localFieldCount.
     */
    protected FragmentBookOrderDetailBinding(DataBindingComponent _bindingComponent, View _root,
                                             int _localFieldCount, ImageView statusImage, TextView addressText, TextView remarkText,
                                             Button actionButton, TextView parkingNameText, TextView titleText, ImageView parkingLogoImage,
                                             ComposeTextView parkingNameView, TextView orderNoText, TextView endTimeText,
                                             TextView plateLabelText, TextView plateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusImage = statusImage;
        this.addressText = addressText;
        this.remarkText = remarkText;
        this.actionButton = actionButton;
        this.parkingNameText = parkingNameText;
        this.titleText = titleText;
        this.parkingLogoImage = parkingLogoImage;
        this.parkingNameView = parkingNameView;
        this.orderNoText = orderNoText;
        this.endTimeText = endTimeText;
        this.plateLabelText = plateLabelText;
        this.plateText = plateText;
    }

    /**
     * Implementations store the state and schedule a rebind rather than updating the views at
     * once.
     */
    public abstract void setOrder(@Nullable BookOrderViewState order);

    /**
     * Always builds the concrete subclass, which finds every view under view itself.
     */
    public static FragmentBookOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentBookOrderDetailBindingImpl(bindingComponent, view);
    }
}

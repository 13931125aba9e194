/*
 * Holds bindable state for one parking site. Each field is an ObservableField, so bound layouts
 * refresh when the presenter sets a value. A binding adapter maps a Boolean to a text colour. The
 * defaults describe an empty site until the presenter fills it.
 */
package com.hikvision.park.main;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.hikvision.park.xiangshan.R;

public class ParkingItemViewModel {

    public ObservableField<Integer> parkId = new ObservableField<>(0);
    public ObservableField<Integer> parkingType = new ObservableField<>(0);
    public ObservableField<String> parkingName = new ObservableField<>("");
    public ObservableField<String> parkingAddr = new ObservableField<>("");
    public ObservableField<String> longitude = new ObservableField<>("");
    public ObservableField<String> latitude = new ObservableField<>("");
    public ObservableField<String> distanceText = new ObservableField<>("");
    public ObservableField<Integer> totalSpaces = new ObservableField<>(0);
    public ObservableField<Integer> leftSpaces = new ObservableField<>(0);
    public ObservableField<Boolean> hasCoupon = new ObservableField<>(false);
    public ObservableField<Boolean> canBeBaged = new ObservableField<>(false);
    public ObservableField<Boolean> canBeBooked = new ObservableField<>(false);
    /**
     * Starts as true, so a model that has not been filled yet shows as offline.
     */
    public ObservableField<Boolean> isOffline = new ObservableField<>(true);
    public ObservableField<Boolean> isOperating = new ObservableField<>(false);
    public ObservableField<Boolean> isShort = new ObservableField<>(false);

    /**
     * Handles android:textColor whenever a layout binds that attribute to a Boolean: true gives
     * the detail-button colour and false the disabled grey. A null value cannot be unboxed here.
     */
    @BindingAdapter("android:textColor")
    public static void bindTextColor(TextView textView, Boolean enabled) {
        if (enabled) {
            textView.setTextColor(textView.getResources().getColor(
                    R.color.parking_detail_btn_text_color));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.gray_dis));
        }
    }
}

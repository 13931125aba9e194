/*
 * Holds the detail screen's display values as data-binding ObservableFields, so bound views
 * refresh whenever ParkingDetailPresenter sets a field after a load. Until the first load, views
 * show the defaults: empty strings, zeros and false. Pictures are kept in a plain list that sends
 * no change notice, so the presenter hands the whole state to the view after setting them.
 */
package com.hikvision.park.detail;

import androidx.databinding.ObservableField;

import java.util.List;

public class ParkingDetailState {

    public ObservableField<String> parkName = new ObservableField<>("");

    public ObservableField<Integer> parkId = new ObservableField<>(0);

    public ObservableField<String> address = new ObservableField<>("");

    /**
     * Coordinates stay as the strings received from the record.
     */
    public ObservableField<String> longitude = new ObservableField<>("");

    public ObservableField<String> latitude = new ObservableField<>("");

    public ObservableField<Integer> parkingType = new ObservableField<>(0);

    public ObservableField<Integer> totalSpaces = new ObservableField<>(0);

    public ObservableField<Integer> leftSpaces = new ObservableField<>(0);

    public ObservableField<Integer> totalBookSpaces = new ObservableField<>(0);

    public ObservableField<Integer> leftBookSpaces = new ObservableField<>(0);

    public ObservableField<Boolean> bookable = new ObservableField<>(false);

    public ObservableField<Boolean> bagable = new ObservableField<>(false);

    public ObservableField<Boolean> collected = new ObservableField<>(false);

    public ObservableField<Boolean> online = new ObservableField<>(false);

    public ObservableField<Boolean> operating = new ObservableField<>(false);

    public ObservableField<Boolean> hasCoupon = new ObservableField<>(false);

    public ObservableField<String> chargingRule = new ObservableField<>("");

    /**
     * Null until the first setPictures call.
     */
    private List<String> pictures;

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}

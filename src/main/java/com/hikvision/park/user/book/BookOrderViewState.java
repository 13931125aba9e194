/*
 * Holds the values shown on the booking detail as observable fields for data binding; the
 * presenter fills them. Also maps an order state code to a status icon for android:src bindings.
 */
package com.hikvision.park.user.book;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.hikvision.park.xiangshan.R;

/**
* 订单数据层。
*
*/
public class BookOrderViewState {

    /**
     * Every field starts empty, zero or false, so bound views have a value before the first fetch.
     */
    public ObservableField<String> parkingName = new ObservableField<>("");
    public ObservableField<String> parkingAddr = new ObservableField<>("");
    public ObservableField<String> plateInfo = new ObservableField<>("");
    public ObservableField<String> remainingTime = new ObservableField<>("");

    /**
     * Raw order state code, read by the icon adapter below and by the presenter's branches.
     */
    public ObservableField<Integer> orderState = new ObservableField<>(0);
    public ObservableField<String> packageInfo = new ObservableField<>("");

    public ObservableField<String> orderNoText = new ObservableField<>("");
    public ObservableField<String> bookTime = new ObservableField<>("");
    public ObservableField<String> cancelTimeText = new ObservableField<>("");
    public ObservableField<String> refundTimeText = new ObservableField<>("");

    public ObservableField<Boolean> cancelable = new ObservableField<>(false);
    public ObservableField<Boolean> refundVisible = new ObservableField<>(false);

    /**
     * The names the detail layout binds, each the same field as the one the presenter fills: the
     * remaining time as title, the package as remark, and the refund time as the footer's end time.
     */
    public ObservableField<String> title = remainingTime;
    public ObservableField<String> plate = plateInfo;
    public ObservableField<String> address = parkingAddr;
    public ObservableField<String> orderNo = orderNoText;
    public ObservableField<String> endTime = refundTimeText;
    public ObservableField<Integer> status = orderState;
    public ObservableField<Boolean> footerVisible = refundVisible;
    public ObservableField<String> remark = packageInfo;

    /**
     * Applies to every android:src binding given an Integer. States 1 and 2 each have their own
     * icon, 3 and 5 share one, and 4 and 6 share another; any other value leaves the image
     * unchanged.
     */
    @BindingAdapter("android:src")
    public static void setOrderStateIcon(ImageView imageView, Integer orderState){
        if (orderState == 1) {
            imageView.setImageResource(R.drawable.ic_book_to_be_park);
        } else if (orderState == 2) {
            imageView.setImageResource(R.drawable.ic_book_finished);
        } else if (orderState == 3 || orderState == 5) {
            imageView.setImageResource(R.drawable.ic_book_refunding);
        } else if (orderState == 4 || orderState == 6) {
            imageView.setImageResource(R.drawable.ic_book_refunded);
        }
    }
}

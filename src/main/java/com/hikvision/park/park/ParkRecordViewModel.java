/*
 * Holds the observable fields the detail layout binds to. They start from placeholder values
 * (empty strings, -1 amounts and states, pay info unavailable) until the presenter fills them.
 * Several fields are second names for the same ObservableField instances, so a value set through
 * one name is seen through the other. The static binding adapters turn numeric fields into text:
 * plate color, total fee, bill status and tip.
 */
package com.hikvision.park.park;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.xiangshan.R;

/**
 * 停车记录详情
 */
public class ParkRecordViewModel {

    public ObservableField<String> parkingName = new ObservableField<>("");
    public ObservableField<String> parkingAddr = new ObservableField<>("");
    public ObservableField<String> berthNo = new ObservableField<>("");
    public ObservableField<String> lastBerthNo = new ObservableField<>("");
    public ObservableField<Boolean> changeBerthFlag = new ObservableField<>(false);
    public ObservableField<String> parkStartTime = new ObservableField<>("");
    public ObservableField<String> parkPeriodTime = new ObservableField<>("");
    public ObservableField<String> payRuleDesc = new ObservableField<>("");
    public ObservableField<String> stopPicture = new ObservableField<>("");
    public ObservableField<String> plateNo = new ObservableField<>("");
    /**
     * The -1 default counts as no color, so setPlateColorText leaves the text empty.
     */
    public ObservableField<Integer> plateColor = new ObservableField<>(-1);
    // 剩余应缴金额
    public ObservableField<Integer> shouldPayLeft = new ObservableField<>(-1);
    // 总应缴纳数量
    public ObservableField<Integer> shouldPayTotal = new ObservableField<>(-1);
    /**
     * Holds the presenter's tip state codes, with -1 as both the default and the error state. The
     * status and tip adapters both render -1 as empty text.
     */
    public ObservableField<Integer> tipState = new ObservableField<>(-1);
    public ObservableField<Boolean> payRecordsVisible = new ObservableField<>(false);
    // 账单信息不可用，账单错误，如（金额为负数）
    public ObservableField<Boolean> payInfoUnavailable = new ObservableField<>(true);
    // 未支付金额
    public ObservableField<Integer> unPayMoney = new ObservableField<>(0);
    // 投诉到期时间
    public ObservableField<String> complainDueTime = new ObservableField<>("");

    /**
     * The names the detail layout binds, each the same field as the one the presenter fills. The
     * plate photo URL is the photo button's tag; the fee is hidden while pay info is unavailable;
     * the status is the tip state.
     */
    public ObservableField<Integer> totalFee = shouldPayTotal;
    public ObservableField<Boolean> feeFlag = payInfoUnavailable;
    public ObservableField<String> actionTag = stopPicture;
    public ObservableField<Boolean> payRecordVisible = payRecordsVisible;
    public ObservableField<String> parkAddr = parkingAddr;
    public ObservableField<Boolean> noticeVisible = changeBerthFlag;
    public ObservableField<String> parkInTime = parkStartTime;
    public ObservableField<String> chargingRule = payRuleDesc;
    public ObservableField<Integer> status = tipState;
    public ObservableField<String> parkTotalTime = parkPeriodTime;
    public ObservableField<String> berthNum = berthNo;
    // 离场时间，未离场时为空
    public ObservableField<String> parkOutTime = new ObservableField<>("");

    @BindingAdapter("plateColorText")
    public static void setPlateColorText(TextView textView, Integer plateColor) {
        String plateColorStr = "";
        final Resources resources = textView.getResources();
        // Negative values, including the -1 default, leave the text empty; 0 and above are looked
        // up through PlateUtils.
        if (plateColor >= 0) {
            plateColorStr = PlateUtils.getPlateTypeShortName(resources, plateColor);
        }
        textView.setText(plateColorStr);
    }

    @BindingAdapter({"isAmountError", "totalFeeText"})
    public static void setTotalFeeText(TextView textView, boolean amountError, Integer totalFee) {
        final Resources resources = textView.getResources();
        // A valid total of 0 shows the free text. Any other total, for example 500, goes through
        // AmountUtils.fen2yuan into the yuan format.
        if (amountError) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String totalFeeText = totalFee == 0 ?
                    resources.getString(R.string.free) :
                    resources.getString(R.string.yuan,
                            String.valueOf(AmountUtils.fen2yuan(totalFee)));
            textView.setText(totalFeeText);
        }
    }

    /**
     * Bill status for a tip state: 4 未缴异常, 3 已完成, 1 未缴清, 2 已缴清, 0 免费时段; null, -1 and
     * other states clear the text.
     */
    @BindingAdapter("billStatus")
    public static void setBillStatusText(TextView textView, Integer status) {
        String statusText = "";
        final Resources resources = textView.getResources();
        if (status != null) {
            if (status == 4) {
                statusText = resources.getString(R.string.bill_status_abnormal);
            } else if (status == 3) {
                statusText = resources.getString(R.string.bill_status_finished);
            } else if (status == 1) {
                statusText = resources.getString(R.string.bill_status_unpaid);
            } else if (status == 2) {
                statusText = resources.getString(R.string.bill_status_paid);
            } else if (status == 0) {
                statusText = resources.getString(R.string.bill_status_free);
            }
        }
        textView.setText(statusText);
    }

    @BindingAdapter("tip")
    public static void setTipText(TextView tipTextView, Integer tipState) {
        String tipText = "";
        // Only states 2, 0 and 3 have a tip, while 1, 4 and -1 clear it. The status adapter, by
        // contrast, also has text for 1 and 4.
        if (tipState == 2) {
            tipText = tipTextView.getResources().getString(R.string.payoff_and_leave_tip);
        } else if (tipState == 0) {
            tipText = tipTextView.getResources().getString(R.string.in_free_time);
        } else if (tipState == 3) {
            tipText = tipTextView.getResources().getString(R.string.park_finish);
        }
        tipTextView.setText(tipText);
    }
}

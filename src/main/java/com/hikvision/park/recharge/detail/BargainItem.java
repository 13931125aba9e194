/*
 * Holds one balance-change entry as observable fields for data binding, plus two static binding
 * adapters that style its amount text. The presenter fills every field from a server record. Both
 * adapters treat types 2 and 4 as a balance reduction and every other type as an addition.
 */
package com.hikvision.park.recharge.detail;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.xiangshan.R;

public class BargainItem {
    //余额账目名称
    public ObservableField<String> name = new ObservableField<>("");
    //账目月份
    public ObservableField<String> month = new ObservableField<>("");
    //账目发生日期
    public ObservableField<String> dayTime = new ObservableField<>("");
    //账目类型
    public ObservableField<Integer> type = new ObservableField<>(0);
    //账目发生金额
    public ObservableField<Integer> amount = new ObservableField<>(0);
    //账目操作完成后当前余额
    public ObservableField<String> balance = new ObservableField<>("");
    //账目月份的值，用于作为分组的类型值
    public ObservableField<Integer> monthValue = new ObservableField<>(0);

    /**
     * Applies to any layout that binds android:textColor to an Integer, so the entry type alone
     * picks the expense or recharge color.
     */
    @BindingAdapter("android:textColor")
    public static void bindTextColor(TextView textView, Integer type) {
        //类型2、4使用支出颜色，其余使用充值颜色
        if (type == 2 || type == 4) {
            textView.setTextColor(textView.getResources().getColor(R.color
                    .bargain_expense_amount_text_color));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color
                    .bargain_recharge_amount_text_color));
        }
    }

    /**
     * Runs when a layout sets both bargainAmount and bargainType. The amount arrives in fen and
     * goes through AmountUtils.fen2yuan before it is formatted into the reduce or add string
     * resource.
     */
    @BindingAdapter({"bargainAmount", "bargainType"})
    public static void bindAmountText(TextView textView, Integer amountFen, Integer type) {
        //余额减少
        if (type == 2 || type == 4) {
            textView.setText(textView.getResources().getString(
                    R.string.reduce_balance_money, AmountUtils.fen2yuan(Long.valueOf(amountFen.intValue()))));
        } else {
            textView.setText(textView.getResources().getString(
                    R.string.add_balance_money, AmountUtils.fen2yuan(Long.valueOf(amountFen.intValue()))));
        }
    }
}

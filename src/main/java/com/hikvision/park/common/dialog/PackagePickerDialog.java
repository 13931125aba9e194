/*
 * Turns a list of packages into "duration   price" labels and shows them as one wheel in the
 * bigkoo OptionsPickerView. The constructor builds both the labels and the picker. show() displays
 * it, and a confirmed choice passes the selected row index to the listener from setListener.
 * Labels keep the order of the packages list, so that index can be used on the list directly. With
 * an empty list the picker is never built, and show() does nothing.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cloud.api.bean.BasePackage;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐时间金额选择器
 *
 */
public class PackagePickerDialog {

    /**
     * index is the position in the packages list given to the constructor.
     */
    public interface OnPackageSelectedListener {
        void onSelect(int index);
    }

    /**
     * Built by showPicker; it stays null when the package list is empty, which show() checks for.
     */
    private com.bigkoo.pickerview.OptionsPickerView pickerView;

    /**
     * Read only when a row is confirmed, so it can be set after construction.
     */
    private OnPackageSelectedListener listener;

    /**
     * Builds the labels and the picker. An empty list only shows a toast; show() then does nothing.
     */
    public PackagePickerDialog(Activity context, int selectIndex, int chargeType, String title, List<BasePackage> packages,
                               FragmentManager fragmentManager, String fragmentTag) {
        // packages must not be null; an empty list stops here and leaves pickerView null.
        if (packages.size() == 0) {
            com.hikvision.common.util.ToastUtils.showShortToast(context, R.string.no_package_to_choose, false);
            return;
        }
        List<String> priceStrList = buildPriceItems(context.getResources(), chargeType,
                packages);
        showPicker(context, selectIndex, chargeType, title, priceStrList, fragmentManager, fragmentTag);
    }

    /**
     * Turns a package duration into display text. With chargeType 1 the duration is in months: 8
     * gives the month format with 8, 24 gives the year format with 2, and 27 gives the year-month
     * format with 2 and 3. With chargeType 2 it is in minutes, converted to seconds for
     * TimeTransUtils, so 90 becomes 5400. Any other chargeType gives an empty string.
     */
    private String formatDuration(Resources resources, int chargeType, int duration) {
        String price = "";
        // 按月计算的套餐
        if (chargeType == 1) {
            if (duration < 12) {
                price = resources.getString(R.string.month_count_format, duration);
            } else {
                int year = duration / 12;
                int month = duration % 12;
                if (month == 0) {
                    price = resources.getString(R.string.year_count_format, year);
                } else {
                    price = resources.getString(R.string.year_month_count_format,
                            year, month);
                }
            }
        // 按分钟计算的套餐
        } else if (chargeType == 2) {
            price = TimeTransUtils.transSecondsToHm(resources, duration * 60);
        }
        return price;
    }

    /**
     * 构建显示价格文字列表
     */
    private List<String> buildPriceItems(Resources resources, int chargeType,
                                         List<BasePackage> packages) {
        List<String> priceStrList = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            // The price goes through AmountUtils.fen2yuan, so it is in fen. It is narrowed to int
            // and then widened to long, and getPrice() must not be null. Three spaces separate the
            // duration from the price.
            priceStrList.add(formatDuration(resources, chargeType, packages.get(i).getDuration()) + "   " + resources.getString(R.string.yuan,
                    AmountUtils.fen2yuan((long) packages.get(i).getPrice().intValue())));
        }
        return priceStrList;
    }

    private void showPicker(final Activity context, int selectIndex, int chargeType,
                            final String title, List<String> packageList,
                            FragmentManager fragmentManager, String fragmentTag) {
        // The picker has one level, so only the first position is forwarded; the other two are
        // ignored.
        pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onSelect(options1);
                }
                //返回的分别是三个级别的选中位置
                pickerView.dismiss();
            }

        }).setLayoutRes(R.layout.pickerview_package_dialog, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView titleView = (TextView) v.findViewById(R.id.title_tv);
                titleView.setText(title);
                Button confirmButton = (Button) v.findViewById(R.id.confirm_btn);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the current wheel position through onOptionsSelect,
                        // which calls the listener. The close button only dismisses, so the
                        // listener is not called.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                ImageButton closeButton = (ImageButton) v.findViewById(R.id.close_img_btn);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        })
                .setSelectOptions(0)
                .setContentTextSize(24)
                .isDialog(false)
                .setOutSideCancelable(true)
                .build();
        // The labels become the only wheel level.
        pickerView.setPicker(packageList);
    }

    public void show() {
        if (pickerView != null) {
            pickerView.show();
        }
    }

    public void setListener(OnPackageSelectedListener listener) {
        this.listener = listener;
    }

}

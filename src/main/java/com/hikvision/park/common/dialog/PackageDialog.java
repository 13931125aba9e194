/*
 * Picker dialog that lets the user choose one package from a list, each row showing its duration
 * and price. The constructor turns each BasePackage into a text label, builds an OptionsPickerView
 * with a custom layout, and loads the labels in list order. The index reported to the listener
 * therefore matches the package's position in the original list. The confirm button calls
 * returnData, which hands the highlighted row to the select callback; the close button dismisses
 * without reporting anything.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cloud.api.bean.BasePackage;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.common.constant.PackageType;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class PackageDialog {

    OnPickResultListener mOnPickResultListener;

    OptionsPickerView mPickerViewDialog;

    public PackageDialog(Activity activity, int dialogTitleRes,
            int packageType, String dialogTitleStr,
            List<BasePackage> packageList, FragmentManager fragmentManager,
            String feeConfig) {

        // Only an empty list is rejected, so the picker has at least one option.
        if (packageList.size() == 0) {
            throw new IllegalArgumentException(
                    "package list size not equals price list size");
        }
        List<String> optionItems = getOptionItems(activity.getResources(),
                packageType, packageList);
        initPackageDialog(activity, dialogTitleRes, packageType,
                dialogTitleStr, optionItems, fragmentManager, feeConfig);
    }

    private List<String> getOptionItems(Resources res, int packageType,
            List<BasePackage> packageList) {
        List<String> optionItems = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            // Label is the duration text, three spaces, then the price formatted with
            // R.string.yuan after AmountUtils.fen2yuan; duration and price are cut to int by
            // intValue.
            String packageFeeDetailStr = convertDurationStr(res,
                    packageType, packageList.get(i).getDuration().intValue()) + "   "
                    + res.getString(R.string.yuan,
                    AmountUtils.fen2yuan(
                            Long.valueOf(packageList.get(i).getPrice().intValue())));
            optionItems.add(packageFeeDetailStr);
        }
        return optionItems;
    }

    private String convertDurationStr(Resources res, int packageType,
            int packageDuration) {
        String convertDurationStr = "";
        // Bag packages count months, e.g. 5 gives the month format with 5, 14 gives year 1 and
        // month 2, and 24 gives year 2 alone because the remainder is 0.
        if (packageType == PackageType.TYPE_BAG_PACKAGE) {
            // 按月选卡包
            if (packageDuration < 12) {
                // 不足十二个月
                convertDurationStr = res.getString(
                        R.string.month_count_format, packageDuration);
            } else {
                // 十二个月以上
                int year = packageDuration / 12;
                int month = packageDuration % 12;
                if (month == 0) {
                    convertDurationStr = res.getString(
                            R.string.year_count_format, year);
                } else {
                    convertDurationStr = res.getString(
                            R.string.year_month_count_format, year, month);
                }
            }
        } else if (packageType == PackageType.TYPE_BOOK_PACKAGE) {
            // 按时长选卡包
            int duration = packageDuration * 60;
            // Book package durations are read as minutes and turned into seconds for
            // transSecondsToHm, e.g. 90 becomes 5400; any other package type leaves the empty
            // string.
            convertDurationStr = TimeTransUtils.transSecondsToHm(res, duration);
        }
        return convertDurationStr;
    }

    private void initPackageDialog(Activity activity,
            int dialogTitleRes,
            int packageType,
            final String dialogTitleStr,
            List<String> optionItems,
            FragmentManager fragmentManager,
            String feeConfig){
        // The select callback passes only the first-column index to the listener, then closes the
        // picker.
        mPickerViewDialog = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,
                    View v) {
                if (mOnPickResultListener != null) {
                    mOnPickResultListener.getPickResult(options1);
                }
                mPickerViewDialog.dismiss();
            }
        }).setLayoutRes(R.layout.pickerview_package_dialog, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView titleTv = (TextView) v.findViewById(R.id.title_tv);
                titleTv.setText(dialogTitleStr);

                Button confirmBtn = (Button) v.findViewById(R.id.confirm_btn);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData calls onOptionsSelect with the current row, which also
                        // dismisses; this second dismiss follows it.
                        mPickerViewDialog.returnData();
                        mPickerViewDialog.dismiss();
                    }
                });

                ImageButton closeBtn = (ImageButton) v.findViewById(R.id.close_img_btn);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPickerViewDialog.dismiss();
                    }
                });
            }
        }).setSelectOptions(0).setContentTextSize(24).isDialog(false).setOutSideCancelable(true).build();
        // A single list makes a one-column picker, so options2 and options3 carry no choice;
        // setSelectOptions(0) starts it on the first package.
        mPickerViewDialog.setPicker(optionItems);
    }

    public void show(){
        if (mPickerViewDialog != null) {
            mPickerViewDialog.show();
        }
    }

    public void setPickResultListener(
            OnPickResultListener onPickResultListener) {
        // The callback reads this field at pick time, so the listener can be set after
        // construction; with none set, a pick just closes the picker.
        mOnPickResultListener = onPickResultListener;
    }

    public interface OnPickResultListener {

        void getPickResult(int pickResultPosition);
    }

}

// Stand-in for bigkoo pickerview 3.x's OptionsPickerView (not served): a one-column options picker
// (a plain NumberPicker of the items' texts) under the app's custom layout; returnData() reports the
// selected index to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        /**
         * The listener gets 0 for the second and third columns and a null view, where the library
         * passes the other wheels' indexes and the clicked view.
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;

    private final NumberPicker wheel;

    private List<T> items = new ArrayList<>();

    private int selectOption;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.dialog, builder.outSideCancelable);
        listener = builder.listener;
        selectOption = builder.selectOption;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheelsLayout.addView(wheel);
    }

    public void setPicker(List<T> options1Items) {
        items = options1Items == null ? new ArrayList<T>() : options1Items;
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf of each item only, where the library's wheel shows
            // getPickerViewText for items that implement IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        setSelectOptions(selectOption);
    }

    public void setSelectOptions(int option1) {
        selectOption = option1;
        wheel.setValue(Math.max(0, Math.min(option1, wheel.getMaxValue())));
    }

    /** Reports the selected option (the wheel's index) to the listener. */
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int selectOption;
        private boolean dialog;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        /** Kept for the call; the plain wheel keeps the platform text size. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.dialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

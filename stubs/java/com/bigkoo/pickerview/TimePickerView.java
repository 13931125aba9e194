// Stand-in for bigkoo pickerview 3.x's TimePickerView (not served): a date/time picker made of plain
// NumberPicker wheels (year, month, day, hour, minute, second as setType enables them) under the
// app's custom layout; returnData() reports the chosen time, kept within the range, to the
// OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;

    private final Calendar start;

    private final Calendar end;

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    private final Calendar date = Calendar.getInstance();

    TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.dialog, true);
        listener = builder.listener;
        start = builder.startDate;
        end = builder.endDate;
        int firstYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int lastYear = end != null ? end.get(Calendar.YEAR) : 2100;
        // The month, day and time wheels keep fixed full ranges here, and the day wheel always
        // runs to 31, where the library narrows them to the range's ends and to the month's
        // length; instead, returnData caps the day at the month's maximum and clamps the result.
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                NumberPicker wheel = new NumberPicker(context);
                wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                wheel.setMinValue(ranges[i][0]);
                wheel.setMaxValue(ranges[i][1]);
                wheel.setWrapSelectorWheel(builder.cyclic);
                wheelsLayout.addView(wheel);
                wheels[i] = wheel;
            }
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(clamp(calendar).getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(wheels[i].getMaxValue(), value)));
            }
        }
    }

    /** Reports the time on the wheels (fields without a wheel keep the set date's) to the listener. */
    public void returnData() {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.MILLISECOND, 0);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                chosen.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (listener != null) {
            // The view passed is always null, where the library passes the clicked view.
            listener.onTimeSelect(clamp(chosen).getTime(), null);
        }
    }

    private Calendar clamp(Calendar c) {
        if (start != null && c.before(start)) {
            return (Calendar) start.clone();
        }
        if (end != null && c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean[] type = {true, true, true, true, true, true};
        private boolean cyclic;
        private boolean dialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** year, month, day, hours, minutes, seconds: which wheels to show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Kept for the call; the plain wheels show no unit labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Kept for the call; the plain wheels keep the platform text size. */
        public Builder setContentSize(int size) {
            return this;
        }

        /** Kept for the call; the plain wheels keep the platform divider. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.dialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

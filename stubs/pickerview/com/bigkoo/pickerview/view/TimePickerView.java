// Stand-in for Android-PickerView's TimePickerView: wheels for the fields its type enables (year,
// month, day, hour, minute, second), limited to the range and starting at the given date, which
// hand the chosen date to the OnTimeSelectListener on confirm.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The date shown; fields without a wheel keep the values of the initial date. */
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copy(options.startDate, 1900, 0, 1, 0, 0, 0);
        end = copy(options.endDate, 2100, 11, 31, 23, 59, 59);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp(current);
        for (int i = 0; i < 6; i++) {
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            NumberPicker wheel = createWheel();
            wheels[i] = wheel;
            String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                    ? options.labels[i] : "";
            if (!options.isCenterLabel && !label.isEmpty()) {
                wheel.setFormatter(value -> value + label);
            }
            final int field = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(field, newVal));
            if (!shown) {
                continue;
            }
            if (options.isCenterLabel && !label.isEmpty()) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.HORIZONTAL);
                cell.setGravity(Gravity.CENTER_VERTICAL);
                ViewGroup.LayoutParams lp = wheel.getLayoutParams();
                cell.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height));
                TextView tv = new TextView(context);
                tv.setText(label);
                tv.setTextColor(options.textColorCenter);
                cell.addView(tv);
                wheelsLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            } else {
                wheelsLayout.addView(wheel);
            }
        }
        refreshRanges();
    }

    private static Calendar copy(Calendar c, int y, int m, int d, int h, int min, int s) {
        if (c != null) {
            return (Calendar) c.clone();
        }
        Calendar r = Calendar.getInstance();
        r.set(y, m, d, h, min, s);
        return r;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1; // the wheel shows 1..12
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // keep the day inside the new month, e.g. 31 March -> February gives the 28th/29th
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clamp(current);
        refreshRanges();
    }

    /** Sets each wheel's bounds from the range and the fields above it, then its value. */
    private void refreshRanges() {
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH);
        boolean endMonth = endYear && month == end.get(Calendar.MONTH);
        set(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        set(1, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, month + 1);
        set(2, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
                current.get(Calendar.DAY_OF_MONTH));
        set(3, 0, 23, current.get(Calendar.HOUR_OF_DAY));
        set(4, 0, 59, current.get(Calendar.MINUTE));
        set(5, 0, 59, current.get(Calendar.SECOND));
    }

    private void set(int index, int min, int max, int value) {
        NumberPicker wheel = wheels[index];
        wheel.setMinValue(Math.min(min, max));
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(value, max)));
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar result = (Calendar) current.clone();
            result.set(Calendar.MILLISECOND, 0);
            mPickerOptions.timeSelectListener.onTimeSelect(result.getTime(), submitView);
        }
    }
}

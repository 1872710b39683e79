// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: called members only.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** Columns for the parts of a date the type turns on (year .. second), kept inside the range. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] minValues = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            minValues[i] = ranges[i][0];
            String[] values = new String[ranges[i][1] - ranges[i][0] + 1];
            for (int v = 0; v < values.length; v++) {
                values[v] = (ranges[i][0] + v) + (options.isCenterLabel ? LABELS[i] : "");
            }
            wheels[i] = newWheel(values, options.cyclic1);
            int current = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setValue(Math.max(0, Math.min(values.length - 1, current - ranges[i][0])));
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar picked = mPickerOptions.date != null ? (Calendar) mPickerOptions.date.clone() : Calendar.getInstance();
        int day = picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int value = wheels[i].getValue() + minValues[i];
            if (i == 1) value -= 1;
            if (i == 2) value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
            picked.set(FIELDS[i], value);
        }
        if (wheels[2] == null) picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mPickerOptions.startDate != null && picked.before(mPickerOptions.startDate)) picked = (Calendar) mPickerOptions.startDate.clone();
        if (mPickerOptions.endDate != null && picked.after(mPickerOptions.endDate)) picked = (Calendar) mPickerOptions.endDate.clone();
        mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), getSubmitView());
    }
}

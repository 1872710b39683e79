// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: called members only.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The chosen time when "confirm" is tapped. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

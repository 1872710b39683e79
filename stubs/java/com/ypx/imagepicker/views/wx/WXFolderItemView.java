// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ypx.imagepicker.views.base.PickerFolderItemView;

/** A folder row with a selection mark at its end. */
public class WXFolderItemView extends PickerFolderItemView {
    private final View indicator;

    public WXFolderItemView(Context context) {
        super(context);
        indicator = new View(context);
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setIndicatorColor(int color) {
        indicator.setBackgroundColor(color);
    }
}

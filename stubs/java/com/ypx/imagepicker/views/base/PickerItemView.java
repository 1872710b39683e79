// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerItemView extends FrameLayout {
    public PickerItemView(Context context) {
        super(context);
    }
}

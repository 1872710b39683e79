// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;

public class WXItemView extends PickerItemView {
    public WXItemView(Context context) {
        super(context);
    }
}

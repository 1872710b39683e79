// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.adapter;

/** Named by presenters' item-click hook; the system picker used here has no item grid of its own. */
public class PickerItemAdapter {
}

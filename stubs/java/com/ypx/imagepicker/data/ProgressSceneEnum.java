// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    /** Copying the picked files. */
    loadMediaItem,
    /** Cropping. */
    crop
}

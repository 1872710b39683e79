// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
    void takePhoto();
}

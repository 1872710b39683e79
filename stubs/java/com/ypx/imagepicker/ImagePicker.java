// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
// Picking goes through the system's picker (ACTION_GET_CONTENT) and taking a photo through the camera
// app (ACTION_IMAGE_CAPTURE); the chosen files are copied to the app's cache and, where asked, cropped.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.ArrayList;

import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public final class ImagePicker {

    private ImagePicker() {
    }

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /** Takes a photo with the camera app, then crops it as the config says. */
    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig cropConfig,
                                        OnImagePickCompleteListener listener) {
        PickResults.start(activity, presenter, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), (resultCode, data) -> {
            Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? (Bitmap) data.getExtras().get("data") : null;
            if (photo == null) {
                presenter.interceptPickerCancel(activity, new ArrayList<>());
                return;
            }
            PickResults.fromPhoto(activity, presenter, photo, cropConfig, null, listener);
        });
    }
}

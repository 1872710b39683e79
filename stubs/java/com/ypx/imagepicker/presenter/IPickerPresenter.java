// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;

import java.util.ArrayList;

/** The app's hooks into a pick. */
public interface IPickerPresenter {
    void tip(Context context, String message);

    void overMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene);

    /** True: the presenter has handled the picked items, the listener isn't called. */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config);

    /** Called when the pick is cancelled. */
    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);
}

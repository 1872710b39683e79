/*
 * Adapts the imagepicker library to this app by implementing IPickerPresenter, whose methods the
 * picker calls for image loading, UI styling, toasts, progress dialogs and click interception.
 * displayImage loads pictures through Glide, choosing the source and size according to whether a
 * thumbnail is wanted. getUiConfig builds one PickerUiConfig with fixed colors and a
 * PickerUiProvider that supplies WX-style grid and folder views. Of the four intercept hooks, only
 * interceptCameraClick can take over, by calling the camera executor itself.
 */
package com.pritelor.hexun.ui.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXFolderItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

public class WXImgPickerPresenter implements IPickerPresenter {

    /**
     * A full view loads imageItem.path at native size in ARGB_8888. A thumbnail prefers the
     * content Uri when it is non-null and non-empty, otherwise it uses path, and
     * override(maxWidth) asks Glide for a maxWidth-by-maxWidth image. All branches keep memory
     * caching and disk-cache every variant.
     */
    public void displayImage(View imgView, ImageItem imageItem, int maxWidth, boolean isThumbnail) {
        if (!isThumbnail) {
            Glide.with(imgView.getContext()).load(imageItem.path)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) imgView);
        } else if (null != imageItem.getUri() && StringUtils.isNotEmpty(imageItem.getUri().toString())) {
            Glide.with(imgView.getContext()).load(imageItem.getUri())
                    .override(maxWidth).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) imgView);
        } else {
            Glide.with(imgView.getContext()).load(imageItem.path)
                    .override(maxWidth).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) imgView);
        }
    }


    /**
     * Called with a context whose resources must resolve R.color.picsel_indicator, which also
     * serves as the folder indicator color below.
     */
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        uiConfig.setShowStatusBar(true);
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
        uiConfig.setPickerBackgroundColor(-16777216);
        uiConfig.setSingleCropBackgroundColor(-16777216);
        uiConfig.setPreviewBackgroundColor(-16777216);
        uiConfig.setFolderListOpenDirection(2);
        uiConfig.setFolderListOpenMaxMargin(0);
        uiConfig.setCropViewBackgroundColor(-16777216);
        uiConfig.setThemeColor(context.getResources().getColor(R.color.picsel_indicator));
        if (context != null) {
            // Replaces the earlier margin of 0 with 100 dp converted to pixels for this device, so
            // the folder list stops short of the screen edge.
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100.0f));
        }
        uiConfig.setPickerUiProvider(new PickerUiProvider() {

            public PickerItemView getItemView(Context context) {
                // Takes the provider's default item view and casts it to WXItemView, so the cast
                // fails if the default ever returns a different type.
                WXItemView itemView = (WXItemView) super.getItemView(context);
                itemView.setBackgroundColor(Color.parseColor("#303030"));
                return itemView;
            }


            public PickerFolderItemView getFolderItemView(Context context) {
                // Each folder row's indicator uses the same color as the picker theme.
                WXFolderItemView folderItemView = new WXFolderItemView(context);
                folderItemView.setIndicatorColor(context.getResources().getColor(R.color.picsel_indicator));
                return folderItemView;
            }


            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        });

        return uiConfig;
    }


    /**
     * Uses the application context so the toast does not hold the activity, and a null context
     * shows nothing.
     */
    public void tip(Context context, String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * For maxCount 9 the toast reads "最多选择9个文件".
     */
    public void overMaxCountTip(Context context, int maxCount) {
        tip(context, "最多选择" + maxCount + "个文件");
    }

    /**
     * Shows the cropping text only for ProgressSceneEnum.crop and the loading text for every other
     * scene, and the returned dialog lets the picker dismiss it later.
     */
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum isLoadData) {
        return ProgressDialog.show(activity, null, isLoadData == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    /**
     * Returns false without touching any argument.
     */
    public boolean interceptItemClick(Activity activity, ImageItem imageItem, ArrayList<ImageItem> selectImageList, ArrayList<ImageItem> allSetImageList, BaseSelectConfig baseSelectConfig, PickerItemAdapter itemAdapter, boolean isClickCheckBox, IReloadExecutor reloadExecutor) {
        return false;
    }

    /**
     * Returns false for a null or destroyed activity and leaves the camera untouched. Otherwise it
     * calls takePhoto and returns true whether or not that call throws.
     */
    public boolean interceptCameraClick(final Activity activity, final ICameraExecutor cameraExecutor) {

        if (activity == null || activity.isDestroyed()) {
            return false;
        }
        try {
            cameraExecutor.takePhoto();
            return true;
        } catch (Exception e) { }

            return true;
    }

    /**
     * Returns false for every completion and cancel, reading no argument.
     */
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig baseSelectConfig) {
        return false;
    }

    public boolean interceptPickerCancel(final Activity activity, ArrayList<ImageItem> selectedList) {
        return false;
    }
}

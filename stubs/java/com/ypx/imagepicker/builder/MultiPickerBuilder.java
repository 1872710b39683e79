// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ypx.imagepicker.PickResults;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();
    private final CropConfig cropConfig = new CropConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) { config.mimeTypes = mimeTypes; return this; }
    public MultiPickerBuilder setColumnCount(int count) { config.columnCount = count; return this; }
    public MultiPickerBuilder showCamera(boolean show) { config.showCamera = show; return this; }
    public MultiPickerBuilder setSelectMode(int mode) { config.selectMode = mode; return this; }
    public MultiPickerBuilder setMaxCount(int count) { config.maxCount = count; return this; }
    public MultiPickerBuilder setOriginal(boolean show) { config.showOriginal = show; return this; }
    public MultiPickerBuilder setDefaultOriginal(boolean original) { config.defaultOriginal = original; return this; }
    public MultiPickerBuilder setVideoSinglePick(boolean single) { config.videoSinglePick = single; return this; }
    public MultiPickerBuilder setCropRatio(int x, int y) { cropConfig.setCropRatio(x, y); return this; }

    /** Picks up to maxCount files of the chosen types. */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        boolean multi = config.selectMode == 1 && config.maxCount > 1;
        PickResults.start(activity, presenter, contentIntent(multi), (resultCode, data) -> {
            List<Uri> uris = uris(resultCode, data);
            if (uris.isEmpty()) {
                presenter.interceptPickerCancel(activity, new ArrayList<>());
                return;
            }
            if (uris.size() > config.maxCount) {
                presenter.overMaxCountTip(activity, config.maxCount);
                uris = uris.subList(0, Math.max(config.maxCount, 0));
            }
            PickResults.fromUris(activity, presenter, config, uris, null, listener);
        });
    }

    /** Picks one picture and crops it (a gif is kept whole). */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        PickResults.start(activity, presenter, contentIntent(false), (resultCode, data) -> {
            List<Uri> uris = uris(resultCode, data);
            if (uris.isEmpty()) {
                presenter.interceptPickerCancel(activity, new ArrayList<>());
                return;
            }
            PickResults.fromUris(activity, presenter, config, uris.subList(0, 1), cropConfig, listener);
        });
    }

    private Intent contentIntent(boolean multi) {
        boolean images = true, videos = true;
        for (MimeType t : config.mimeTypes) {
            if (t.toString().startsWith("image/")) videos = false;
            else images = false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images ? "image/*" : videos ? "video/*" : "*/*");
        if (!images && !videos) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        if (multi) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    private static List<Uri> uris(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) return uris;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}

/*
 * Binds a list of avatar image sources, loading each string into a rounded, center-cropped image
 * view.
 */
package com.pritelor.hexun.java.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;

import java.util.List;

public class ShareMsgMutiUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShareMsgMutiUserAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.sharemsg_avatar);
        // Each item string goes to Glide as-is, so it must be a form Glide can load, such as a URL
        // or a file path. The corner radius is 11 pixels and is applied after the center crop.
        Glide.with(mContext)
                .load(item)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(11)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(imageView);
    }
}

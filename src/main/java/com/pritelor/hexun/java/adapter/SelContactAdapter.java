/*
 * Binds contacts for a selection list. Each row shows a rounded avatar, remark name and online
 * time, a letter header on the first row of each index group, and an optional check icon. Sections
 * are the first characters of each item's index, compared as int codes and looked up in
 * contactData with no position offset, so the adapter position equals the data index. Whether
 * check icons appear is fixed per adapter by the constructor flag, while the icon chosen follows
 * each item's isSel.
 */
package com.pritelor.hexun.java.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.SelTagUser;

import java.util.ArrayList;
import java.util.List;

public class SelContactAdapter extends BaseQuickAdapter<SelTagUser, BaseViewHolder> implements SectionIndexer {

    private List<SelTagUser> contactData = new ArrayList<>();

    /**
     * Read on every bind. Only 1 shows the check icon, and any other value hides it.
     */
    private int isShowSel = 0;//1显示勾选 0不显示

    public SelContactAdapter(int layoutResId, List<SelTagUser> data, int showsel) {
        super(layoutResId, data);
        contactData = data;
        isShowSel = showsel;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelTagUser item) {
        // 获取当前position 对应的 section 值
        int section = getSectionForPosition(helper.getAdapterPosition());

        TextView contactIndex = helper.getView(R.id.tv_index);
        // 如果此position 与 此position对应的section 在集合中第一次出现的位置一样则显示索引，否则隐藏索引。
        if (helper.getAdapterPosition() == getPositionForSection(section)) {
            contactIndex.setText(item.getIndex());
            contactIndex.setVisibility(View.VISIBLE);
        } else {
            contactIndex.setVisibility(View.GONE);

        }
        //头像
        ImageView imageView = helper.getView(R.id.contact_avatar);
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(imageView);
        helper.setText(R.id.contact_name, item.getRemarkName());
        ImageView isStar = helper.getView(R.id.contact_isstar);
        isStar.setVisibility(View.GONE);
        helper.setText(R.id.contact_onlinetime, item.getOnlineTime());
        //是否勾选
        ImageView selimage = helper.getView(R.id.contact_issel);
        // isSel 1 and 2 each have their own icon, and 0 or any other value shows the unselected
        // icon. The icon is set even when the check view is hidden below.
        if (item.getIsSel() == 1) {
            selimage.setImageResource(R.mipmap.icon_selection_selected_20);
        } else if (item.getIsSel() == 2) {
            selimage.setImageResource(R.mipmap.icon_selection_20_selected_d);
        } else {
            selimage.setImageResource(R.mipmap.icon_selection_unsel_20);
        }

        if (isShowSel == 1) {
            selimage.setVisibility(View.VISIBLE);
        } else {
            selimage.setVisibility(View.GONE);
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        if (contactData != null) {
            for (int i = 0; i < contactData.size(); i++) {
                String sortStr = contactData.get(i).getIndex();
                char firstChar = sortStr.charAt(0);
                // Each item's index must be non-empty, since charAt(0) is read during the scan.
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;//没有出现过,则返回-1
    }

    @Override
    public int getSectionForPosition(int position) {
        if (contactData != null && position < contactData.size()) {
            return contactData.get(position).getIndex().charAt(0);
        }
        return 0;
    }
}

// Stand-in for XBanner (com.stx.xhb.xbanner), not served: called members only.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner pages: setBannerData gives the page layout and one model per page, the
 * XBannerAdapter (loadImage) fills each page; with auto play on, it moves to the next page every 5 s.
 */
public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private int pageLayoutResId;
    private boolean autoPlayAble = true;
    private XBannerAdapter bannerAdapter;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (!autoPlayAble || models.size() < 2) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(pageLayoutResId, container, false);
                if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, models.get(position), page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        removeCallbacks(autoPlay);
        if (autoPlayAble) postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    public void setBannerData(int layoutResId, List<?> data) {
        pageLayoutResId = layoutResId;
        models.clear();
        if (data != null) models.addAll(data);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        removeCallbacks(autoPlay);
        if (autoPlayAble) postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}

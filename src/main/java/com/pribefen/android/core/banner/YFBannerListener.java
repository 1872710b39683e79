package com.pribefen.android.core.banner;

import com.pribefen.android.callback.BaseAdListener;

public interface YFBannerListener extends BaseAdListener {
}

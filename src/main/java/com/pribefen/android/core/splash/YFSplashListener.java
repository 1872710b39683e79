package com.pribefen.android.core.splash;

import com.pribefen.android.callback.BaseAdListener;

public interface YFSplashListener extends BaseAdListener {
}

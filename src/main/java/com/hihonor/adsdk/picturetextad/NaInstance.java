/*
 * Ad instance for picture-text express ads that gets its adapter from AdnAdapter.getNativeAd and
 * registers itself as that adapter's ad event listener.
 */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.model.bean.instance.AdInstance;
import com.hihonor.adsdk.base.model.bean.ReportInfo;
import com.hihonor.adsdk.base.mediation.adn.AdnAdapter;
import com.hihonor.adsdk.base.mediation.interfaces.BaseAdapter;

public class NaInstance extends AdInstance<PictureTextExpressAd> {

    /**
     * 构造方法
     */
    public NaInstance(ReportInfo reportInfo) {
        super(reportInfo);
    }

    @Override
    public BaseAdapter<PictureTextExpressAd> createAdapter() {
        BaseAdapter<PictureTextExpressAd> baseAdapter = AdnAdapter.getNativeAd(getContext(), reportInfo);
        // getNativeAd may return null; that null is returned unchanged and no listener is set.
        if (baseAdapter != null) {
            baseAdapter.setAdEventListener(this);
        }

        return baseAdapter;
    }
}

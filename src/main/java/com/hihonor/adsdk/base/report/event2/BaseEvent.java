/*
 * Adds the ad material's fields to the report parameters for event subclasses; the two-argument
 * constructor adds nothing beyond the parent, while the three-argument one copies the material's
 * render type, load type, load action and key terms.
 */
package com.hihonor.adsdk.base.report.event2;

import com.hihonor.adsdk.base.model.AdMaterial;
import com.hihonor.adsdk.base.report.model.RequestInfo;

/**
 * 基础广告事件上报
 */
public abstract class BaseEvent extends com.hihonor.adsdk.base.report.event.BaseEvent {
    public BaseEvent(String eventId, RequestInfo requestInfo) {
        super(eventId, requestInfo);
    }

    public BaseEvent(AdMaterial adMaterial, String eventId, RequestInfo requestInfo) {
        super(eventId, requestInfo);
        // Without a material, only load_type is written, as "-1".
        if (adMaterial == null) {
            params.put("load_type", String.valueOf(-1));
            return;
        }
        // 渲染样式取到的是物料的样式，不是请求的样式
        params.put("render_type", String.valueOf(adMaterial.getType()));
        params.put("load_type", adMaterial.getLoadType());
        params.put("load_action", String.valueOf(adMaterial.getLoadAction()));
        params.put("key_terms", adMaterial.getKeyTerms());
    }
}

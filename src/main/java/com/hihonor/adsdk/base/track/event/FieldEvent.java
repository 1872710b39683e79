/*
 * Base for events that carry a common field set in the shared params map: action, error code,
 * message, an optional extension and a timestamp.
 */
package com.hihonor.adsdk.base.track.event;

import android.text.TextUtils;

import com.hihonor.adsdk.thread.ErrorFormatter;

/**
 * 追加字段实体类
 */
public abstract class FieldEvent extends TrackEvent {
    /**
     * 填充公共字段到event参数
     *
     * @param action 功能码
     * @param errorCode 错误码
     * @param message 描述
     * @param ext 扩展信息
     */
    public void fillEventFields(int action, int errorCode, String message, String ext) {
        // Null message or ext becomes empty, so __MSG__ is always written and a null or empty ext
        // skips __EXT__.
        message = message == null ? "" : message;
        ext = ext == null ? "" : ext;
        params.put("__ACTION__", action + "");
        params.put("__CODE__", errorCode + "");
        params.put("__MSG__", message);
        if (!TextUtils.isEmpty(ext)) {
            params.put("__EXT__", ErrorFormatter.escapeQuotes(ext));
        }
        // The timestamp is taken when the fields are filled, not when the event is sent.
        params.put("__TIME__", System.currentTimeMillis() + "");
    }
}

package com.hihonor.adsdk.base.remote;

import com.hihonor.adsdk.base.remote.json.RequestConfig;

/**
 * 任务是否完成监听
 *
 */
public interface CompleteListener {
    /**
     * 监听回调
     *
     * @param info 同步结果
     */
    void onComplete(RequestConfig info);
}

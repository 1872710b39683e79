package com.hihonor.adsdk.base.service;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.call.CallResult;
import com.hihonor.adsdk.base.net.resp.InitResp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 通用接口api
 */
public interface AdApiService {

    /**
     * 广告sdk 初始化接口
     */
    @POST("/api/ad-media/v1/sdk/init")
    CallResult<InitResp> initSdk(@HeaderMap Map<String, String> headersMap, @Body RequestBody requestBody);


    /**
     * 按完整url发起GET请求
     *
     * @param url url
     * @return call
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);


    /**
     * 上报工作流日志
     *
     * @param headerMap header
     * @param body      body
     * @return call
     */
    @POST("/api/ad-bizlog/v1/media/workflow")
    Call<ResponseBody> reportWorkflow(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * 请求应用列表接口
     *
     * @return call
     */
    @POST("/api/ad-media/v1/sdk/ext/app-list")
    CallResult<BaseAdInfoResp> queryAppList(@HeaderMap Map<String, String> headersMap, @Body RequestBody body);

    /**
     * 请求广告接口
     *
     * @return call
     */
    @POST("/api/ad-media/v2/sdk/ads")
    CallResult<BaseAdInfoResp> queryAds(@HeaderMap Map<String, String> headersMap, @Body RequestBody body);

    /**
     * 搜索广告接口
     *
     * @param headersMap 请求头参数
     * @param requestBody 请求体参数
     * @return response
     */
    @POST("/api/ad-media/v2/sdk/search/ads")
    CallResult<BaseAdInfoResp> searchAds(@HeaderMap Map<String, String> headersMap, @Body RequestBody requestBody);

}

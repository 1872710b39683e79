/*
 * Gathers the string keys of report parameters as interface constants, implicitly public static
 * final. Most values are lower snake_case. The AD_OUT_TIME keys and AD_FILTERING_LIST are upper
 * case and equal their constant names, and DATA_TYPE is camelCase. Changing a value changes the
 * key written by every reference to that constant. The nested interface holds camelCase spellings
 * of several of these keys.
 */
package com.hihonor.adsdk.base.report.constant;

/**
 * 上报键值对的key,主要是上报需要用到的字段
 */
public interface ReportKeys {

    /**
     * 错误类型
     */
    String ERROR_TYPE = "error_type";
    String DATA_COUNT = "data_count";
    String PREPARE_TIME = "prepare_time";
    /**
     * 触发事件的时间
     */
    String EVENT_TIME = "event_time";
    String TOTAL_START_TIME = "total_start_time";
    /**
     * 计数
     */
    String COUNT = "count";
    String BRAND_TYPE = "brand_type";

    /**
     * 广告流程阶段
     */
    String STAGE = "stage";
    String SAME_SHOW = "same_show";
    /**
     * 渲染类型
     */
    String RENDER_TYPE = "render_type";
    String SORT_TYPE = "sort_type";
    String SET_TIME = "set_time";
    /**
     * 排序结果
     */
    String SORT_RESULT = "sort_result";
    String SHOW_TIME = "show_time";
    String AD_COUNT = "ad_count";
    String CLOSED_ACTION = "closed_action";
    /**
     * 返回码
     */
    String CODE = "code";
    /**
     * 深度链接方式
     */
    String DP_METHOD = "dp_method";
    String THIRD_APP_ID = "third_app_id";
    String REWARD_SOURCE = "reward_source";

    /**
     * The value is upper case and identical to the constant name, unlike the snake_case keys
     * above. The same holds for each AD_OUT_TIME key and for AD_FILTERING_LIST.
     */
    String AD_OUT_TIME_CLOUD = "AD_OUT_TIME_CLOUD";

    String AD_OUT_TIME_MEDIA = "AD_OUT_TIME_MEDIA";

    String AD_OUT_TIME_DECISION = "AD_OUT_TIME_DECISION";

    String AD_OUT_TIME_CONSUME_CLOUD = "AD_OUT_TIME_CONSUME_CLOUD";

    String AD_OUT_TIME_CONSUME_CLIENT = "AD_OUT_TIME_CONSUME_CLIENT";

    String AD_OUT_TIME_REQ_TIME = "AD_OUT_TIME_REQ_TIME";

    String AD_OUT_TIME_RES_TIME = "AD_OUT_TIME_RES_TIME";
    String AD_OUT_TIME_OUT_CURRENT_TIME = "AD_OUT_TIME_OUT_CURRENT_TIME";
    String AD_FILTERING_LIST = "AD_FILTERING_LIST";
    /**
     * T1 to T10 map to "t1" to "t10" and sit interleaved with the device keys, so the number in
     * the name, not the position in the file, identifies each.
     */
    String T1 = "t1";
    String T2 = "t2";
    String T3 = "t3";
    String T4 = "t4";
    String T5 = "t5";
    String T6 = "t6";
    String T7 = "t7";
    /**
     * 设备型号
     */
    String MODEL = "model";
    String T8 = "t8";
    /**
     * 设备屏幕宽度
     */
    String SCREEN_WIDTH = "screen_width";
    String T9 = "t9";
    /**
     * 设备屏幕高度
     */
    String SCREEN_HEIGHT = "screen_height";
    String T10 = "t10";
    String OS_VERSION = "os_version";
    String LOCATION_PERMISSION = "location_permission";
    /**
     * 当前网络类型
     */
    String NETWORK_TYPE = "network_type";
    String INSTALL_LIST_PERMISSION = "install_list_permission";
    /**
     * 设备语言
     */
    String LANGUAGE = "language";
    String HW_OAID_LIMIT = "hw_oaid_limit";
    /**
     * 设备Magic UI的版本
     */
    String MAGICUI_VERSION = "magicui_version";
    String HN_OAID_LIMIT = "hn_oaid_limit";
    /**
     * 设备rom版本
     */
    String ROM_VERSION = "rom_version";

    String LOAD_ACTION = "load_action";

    String MEDIA_AD_TYPE = "media_ad_type";

    String AD_TYPE = "ad_type";

    String LOAD_TYPE = "load_type";

    String ADUNIT_ID = "adunit_id";

    String REQUEST_ID = "request_id";
    /**
     * 点击方式
     */
    String CLICK_TYPE = "click_type";

    String MEDIA_REQUEST_ID = "media_request_id";

    String BUTTON = "button";

    String AD_ID = "ad_id";

    String ITEM_POS = "item_pos";

    String APP_PACKAGE = "app_package";
    String APP_VERSION = "app_version";

    String CHANNEL_INFO = "channel_info";

    String THIRD_PLATFORM_ID = "third_platform_id";

    String TIME_OUT_MESSAGE = "time_out_message";

    String ERROR_CODE = "error_code";

    String ERROR_MSG = "error_msg";

    String MEDIA_ID = "media_id";

    String GAID = "gaid";

    String OAID = "oaid";

    String COUNTRY_CODE = "country_code";

    String SDK_VERSION_CODE = "sdk_version_code";

    String SDK_VERSION_NAME = "sdk_version_name";

    String PACKAGE_NAME = "package_name";

    String PACKAGE_VERSION_CODE = "package_version_code";

    String PACKAGE_VERSION_NAME = "package_version_name";

    /**
     * The video reports write this key from the literal "type": 0 in VideoStartReport, 1 play, 2
     * progress, 3 pause and 4 end. All five share one event code, so this number alone tells them
     * apart.
     */
    String TYPE = "type";

    String REWARD_EVENT = "reward_event";

    String TRACKURL = "trackurl";
    /**
     * 视频相关属性
     */

    String PLAY_ACTION = "play_action";

    /**
     * The video reports fill "msg" with the JSON of the whole VideoReportBean but use the literal
     * rather than this constant. Changing the value here does not reach them, and the same applies
     * to their item_pos, player_source, play_action, current_second and current_percent keys.
     */
    String MSG = "msg";

    String CURRENT_SECOND = "current_second";
    String INSTALL_LIST = "install_list";

    /**
     * Among the video reports, only the bean constructor of VideoProgressReport writes this key
     * and current_second.
     */
    String CURRENT_PERCENT = "current_percent";
    /**
     * 城市定位
     */
    String CITY = "city";
    /**
     * 点击广告场景
     */
    String SCENES = "scenes";
    String IS_RECOMMEND = "is_recommend";
    String RESUME_TIME = "resume_time";
    String EX_TIME = "ex_time";

    /**
     * VideoReportBase adds this key in its constructor, by literal, so every video report carries
     * it before the subclass puts its own keys.
     */
    String AD_PLAYER_TYPE = "ad_player_type";
    String TYPE_1 = "type_1";
    String REWARD_ACTION = "reward_action";
    String TYPE_2 = "type_2";
    /**
     * 落地页类型
     */
    String LANDING_PAGE_TYPE = "landing_page_type";
    /**
     * 事件ID
     */
    String EVENT_ID = "event_id";
    String PROMOTION_PURPOSE = "promotion_purpose";
    /**
     * KEY_T, KEY_P and KEY_S hold the single letters "t", "p" and "s", unlike T1 to T10, whose
     * values carry a digit.
     */
    String KEY_T = "t";
    String PKG_TYPE = "pkg_type";
    String KEY_P = "p";
    String ADDRESS = "address";

    String KEY_S = "s";
    String GEO = "geo";
    String ID = "id";
    String DATA_TYPE = "dataType";
    String TIME_CHAIN = "time_chain";
    /**
     * 请求关键词
     */
    String KEY_TERMS = "key_terms";
    String COST_TIME = "cost_time";
    String INDEX = "index";
    /**
     * 加载的页面地址
     */
    String LOAD_URL = "load_url";
    String RESULT = "result";
    /**
     * 视频上报 播放器来源
     */
    String PLAYER_SOURCE = "player_source";
    String SORT = "sort";

    /**
     * Inside this interface, CURRENT_SECOND, CURRENT_PERCENT and RESUME_TIME hide the outer
     * constants of the same names, so unqualified use here yields the camelCase text. DP_TYPE and
     * DP_METHOD both point back to DP_METHOD but hold different values.
     */
    interface VideoReportExtraKeys{
        /**
         * @see ReportKeys#CURRENT_SECOND
         */
        String CURRENT_SECOND = "currentSecond";
        /**
         * @see ReportKeys#CURRENT_PERCENT
         */
        String CURRENT_PERCENT = "currentPercent";
        /**
         * @see ReportKeys#DP_METHOD
         */
        String DP_TYPE = "dpType";
        /**
         * @see ReportKeys#SCENES
         */
        String SCENE = "scene";
        /**
         * @see ReportKeys#RESUME_TIME
         */
        String RESUME_TIME = "resumeTime";
        /**
         * @see ReportKeys#DP_METHOD
         */
        String DP_METHOD = "dpMethod";
    }

}

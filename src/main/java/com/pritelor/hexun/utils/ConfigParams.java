package com.pritelor.hexun.utils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * 全局参数
 */
public class ConfigParams {
    //账号禁用弹窗是否在显示 0否 1是
    public static int isShowDisableDialog = 0;
    //待转发的消息
    public static List<V2TIMMessage> v2TIMMessages;
    public static List<MessageInfo> messageInfos;
}

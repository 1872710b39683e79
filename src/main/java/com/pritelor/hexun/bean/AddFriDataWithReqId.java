package com.pritelor.hexun.bean;

/**
 * 回复好友请求参数
 */
public class AddFriDataWithReqId extends AddFriData {

    private String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}

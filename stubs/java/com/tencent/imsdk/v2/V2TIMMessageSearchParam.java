// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageSearchParam {
    /** keywordListMatchType: all keywords must match (0: any one does). */
    public static final int V2TIM_KEYWORD_LIST_MATCH_TYPE_AND = 1;

    private String conversationID;
    private List<String> keywordList;
    private int keywordListMatchType;
    private List<String> senderUserIDList;
    private List<Integer> messageTypeList;
    private int pageSize;
    private int pageIndex;

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public int getKeywordListMatchType() {
        return keywordListMatchType;
    }

    public void setKeywordListMatchType(int keywordListMatchType) {
        this.keywordListMatchType = keywordListMatchType;
    }

    public List<String> getSenderUserIDList() {
        return senderUserIDList;
    }

    public void setSenderUserIDList(List<String> senderUserIDList) {
        this.senderUserIDList = senderUserIDList;
    }

    public List<Integer> getMessageTypeList() {
        return messageTypeList;
    }

    public void setMessageTypeList(List<Integer> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

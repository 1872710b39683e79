// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupSearchParam {
    private List<String> keywordList;
    private boolean searchGroupID = true;
    private boolean searchGroupName = true;

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public boolean isSearchGroupID() {
        return searchGroupID;
    }

    public void setSearchGroupID(boolean searchGroupID) {
        this.searchGroupID = searchGroupID;
    }

    public boolean isSearchGroupName() {
        return searchGroupName;
    }

    public void setSearchGroupName(boolean searchGroupName) {
        this.searchGroupName = searchGroupName;
    }
}

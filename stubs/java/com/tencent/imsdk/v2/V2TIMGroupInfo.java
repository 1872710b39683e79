// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupInfo implements Serializable {
    private String groupID;
    private String groupName;
    private String groupType;
    private String faceUrl;
    private Boolean allMuted;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public boolean isAllMuted() {
        return allMuted != null && allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
    }

    /** setGroupInfo: only the fields that were set change. */
    void mergeFrom(V2TIMGroupInfo info) {
        if (info.groupName != null) groupName = info.groupName;
        if (info.groupType != null) groupType = info.groupType;
        if (info.faceUrl != null) faceUrl = info.faceUrl;
        if (info.allMuted != null) allMuted = info.allMuted;
    }

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo c = new V2TIMGroupInfo();
        c.groupID = groupID;
        c.mergeFrom(this);
        return c;
    }
}

// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A search hit (a conversation, user or group) handed between the search screens. */
public class SearchDataBean implements Parcelable {
    private String conversationID;
    private String userID;
    private String groupID;
    private String groupName;
    private String groupType;
    private String iconPath;
    private String title;
    private String nickname;
    private String remark;
    private String subTitle;
    private String conversationTime;
    private boolean group;
    /** 1: subTitle is the matching message itself; 0: a count of matches. */
    private int subTextMatch;

    public SearchDataBean() {
    }

    protected SearchDataBean(Parcel in) {
        conversationID = in.readString();
        userID = in.readString();
        groupID = in.readString();
        groupName = in.readString();
        groupType = in.readString();
        iconPath = in.readString();
        title = in.readString();
        nickname = in.readString();
        remark = in.readString();
        subTitle = in.readString();
        conversationTime = in.readString();
        group = in.readInt() == 1;
        subTextMatch = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationID);
        dest.writeString(userID);
        dest.writeString(groupID);
        dest.writeString(groupName);
        dest.writeString(groupType);
        dest.writeString(iconPath);
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeString(subTitle);
        dest.writeString(conversationTime);
        dest.writeInt(group ? 1 : 0);
        dest.writeInt(subTextMatch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchDataBean> CREATOR = new Creator<SearchDataBean>() {
        @Override
        public SearchDataBean createFromParcel(Parcel in) {
            return new SearchDataBean(in);
        }

        @Override
        public SearchDataBean[] newArray(int size) {
            return new SearchDataBean[size];
        }
    };

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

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

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getConversationTime() {
        return conversationTime;
    }

    public void setConversationTime(String conversationTime) {
        this.conversationTime = conversationTime;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getIsSubTextMatch() {
        return subTextMatch;
    }

    public int getSubTextMatch() {
        return subTextMatch;
    }

    public void setSubTextMatch(int subTextMatch) {
        this.subTextMatch = subTextMatch;
    }
}

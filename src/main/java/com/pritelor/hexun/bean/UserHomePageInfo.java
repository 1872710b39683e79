package com.pritelor.hexun.bean;

import java.util.List;

public class UserHomePageInfo extends HttpNoData {

    private int isFriend;
    private int isFriendOther;
    private int showAgreeBtn;
    private int requestId;
    private List<ContentListBean> contentList;
    private DataBean data;

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsFriendOther() {
        return isFriendOther;
    }

    public int getShowAgreeBtn() {
        return showAgreeBtn;
    }

    public int getRequestId() {
        return requestId;
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public DataBean getData() {
        return data;
    }

    public static class ContentListBean {
        private String role = "";
        private String content = "";

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class DataBean {
        private int userId;
        private String avatar = "";
        private String nickName = "";
        private String username = "";
        private String remarkName = "";
        private int remarkScore;
        private String remarkExtra = "";
        private String tags = "";
        private String tagIds = "";
        private String sign = "";
        private int gender;
        private String location = "";
        private int isBlack;
        private int isStar;
        private String qrCodePath = "";
        private int status;
        private int privilege;
        private int inGroup;
        private int inviteUserId;
        private String inviteNickName = "";

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUsername() {
            return username;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public int getRemarkScore() {
            return remarkScore;
        }

        public String getRemarkExtra() {
            return remarkExtra;
        }

        public String getTags() {
            return tags;
        }

        public String getTagIds() {
            return tagIds;
        }

        public String getSign() {
            return sign;
        }

        public int getGender() {
            return gender;
        }

        public String getLocation() {
            return location;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public int getIsStar() {
            return isStar;
        }

        public String getQrCodePath() {
            return qrCodePath;
        }

        public int getStatus() {
            return status;
        }

        public int getPrivilege() {
            return privilege;
        }

        public int getInGroup() {
            return inGroup;
        }

        public int getInviteUserId() {
            return inviteUserId;
        }

        public String getInviteNickName() {
            return inviteNickName;
        }
    }
}

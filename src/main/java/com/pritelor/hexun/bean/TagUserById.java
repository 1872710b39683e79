package com.pritelor.hexun.bean;

import java.util.List;

public class TagUserById extends HttpNoData {

    private List<FriendDTO> starFriendList;
    private List<FriendDTO> userFriendList;

    public List<FriendDTO> getStarFriendList() {
        return starFriendList;
    }

    public List<FriendDTO> getUserFriendList() {
        return userFriendList;
    }

    public static class FriendDTO {
        private int userId;
        private String avatar = "";
        private String remarkName = "";
        private String createdAt = "";

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}

package com.pritelor.hexun.bean;

import java.util.List;

public class Contacts extends HttpNoData {

    private int friendCount;
    private List<StarFriendListDTO> starFriendList;
    private UserFriendListDTO userFriendList;

    public int getFriendCount() {
        return friendCount;
    }

    public List<StarFriendListDTO> getStarFriendList() {
        return starFriendList;
    }

    public UserFriendListDTO getUserFriendList() {
        return userFriendList;
    }

    public static class StarFriendListDTO {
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

    public static class UserFriendListDTO {
        private int totalCount;
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private int userId;
            private String avatar = "";
            private String remarkName = "";
            private String remarkExtra = "";
            private String username = "";
            private String createdAt = "";
            private String onlineStatus = "";
            private String index;
            private int isSel;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public void setRemarkName(String remarkName) {
                this.remarkName = remarkName;
            }

            public String getRemarkExtra() {
                return remarkExtra;
            }

            public String getUsername() {
                return username;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getOnlineStatus() {
                return onlineStatus;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public int getIsSel() {
                return isSel;
            }

            public void setIsSel(int isSel) {
                this.isSel = isSel;
            }
        }
    }
}

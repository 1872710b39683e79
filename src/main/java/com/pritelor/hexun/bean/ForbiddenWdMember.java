package com.pritelor.hexun.bean;

import java.util.List;

public class ForbiddenWdMember extends HttpNoData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String avatar = "";
        private String groupUserNickname = "";

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGroupUserNickname() {
            return groupUserNickname;
        }
    }
}

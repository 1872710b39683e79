package com.pritelor.hexun.bean;

public class SearchUserInfoByScan extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private int remarkScore;

        public int getUserId() {
            return userId;
        }

        public int getRemarkScore() {
            return remarkScore;
        }
    }
}

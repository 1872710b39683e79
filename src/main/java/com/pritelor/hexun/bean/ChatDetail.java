package com.pritelor.hexun.bean;

public class ChatDetail extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickName = "";
        private String avatar = "";
        private Integer isTop;
        private Integer freeDisturb;

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getIsTop() {
            return isTop;
        }

        public Integer getFreeDisturb() {
            return freeDisturb;
        }
    }
}

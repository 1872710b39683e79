package com.pritelor.hexun.bean;

import java.util.List;

public class QuitGroupRec extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int userId;
            private String avatar = "";
            private String nickName = "";
            private String createdAt = "";
            private String quitByStr = "";

            public int getUserId() {
                return userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getQuitByStr() {
                return quitByStr;
            }
        }
    }
}

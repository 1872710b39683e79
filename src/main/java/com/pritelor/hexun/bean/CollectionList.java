package com.pritelor.hexun.bean;

import java.util.List;

public class CollectionList extends HttpNoData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content = "";
            private String nickName = "";
            private int type;
            private String createdAt = "";

            public String getContent() {
                return content;
            }

            public String getNickName() {
                return nickName;
            }

            public int getType() {
                return type;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}

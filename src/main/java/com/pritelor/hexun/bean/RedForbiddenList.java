package com.pritelor.hexun.bean;

import java.util.List;

public class RedForbiddenList extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Integer totalCount;
        private int totalPage;
        private List<ListBean> list;

        public Integer getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int memberId;
            private String avatar = "";
            private String memberNickName = "";

            public int getMemberId() {
                return memberId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMemberNickName() {
                return memberNickName;
            }
        }
    }
}

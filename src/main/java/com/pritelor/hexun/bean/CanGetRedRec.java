package com.pritelor.hexun.bean;

import java.util.List;

public class CanGetRedRec extends HttpNoData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo = "";
        private String sendAvatar = "";
        private String sendNickName = "";
        private String createdAt = "";
        private String wishing = "";
        private String totalAmt = "";
        private int showRedPrice;

        public String getOrderNo() {
            return orderNo;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public String getSendNickName() {
            return sendNickName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getWishing() {
            return wishing;
        }

        public String getTotalAmt() {
            return totalAmt;
        }

        public int getShowRedPrice() {
            return showRedPrice;
        }
    }
}

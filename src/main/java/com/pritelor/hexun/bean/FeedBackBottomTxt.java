package com.pritelor.hexun.bean;

public class FeedBackBottomTxt extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sdAddPageUrl = "";
        private String businessCooperation = "";

        public String getSdAddPageUrl() {
            return sdAddPageUrl;
        }

        public String getBusinessCooperation() {
            return businessCooperation;
        }
    }
}

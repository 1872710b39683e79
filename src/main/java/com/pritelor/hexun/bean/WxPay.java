package com.pritelor.hexun.bean;

public class WxPay extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid = "";
        private String partnerId = "";
        private String prepayId = "";
        private String packageVal = "";
        private String nonceStr = "";
        private long timestamp;
        private String sign = "";

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageVal() {
            return packageVal;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

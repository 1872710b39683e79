package com.pritelor.hexun.bean;

import java.util.List;

public class NewPayBankCardList {

    private int code;
    private String message = "";
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int bankId;
        private String cardNo = "";
        private String bankName = "";
        private String avatar = "";
        private String dcFlag = "";

        public int getBankId() {
            return bankId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDcFlag() {
            return dcFlag;
        }
    }
}

package com.pritelor.hexun.bean;

import java.util.List;

public class RedPackInfo {

    private int status;
    private long endAt;
    private int totalNum;
    private int lastNum;
    private String totalAmt = "";
    private String lastAmt = "";
    private Integer hadGet;
    private String getAmount = "";
    private int sendUserId;
    private String sendUserName = "";
    private String sendAvatar = "";
    private String wishing = "";
    private List<ReceiveViewListBean> receiveViewList;

    public int getStatus() {
        return status;
    }

    public long getEndAt() {
        return endAt;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getLastNum() {
        return lastNum;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getLastAmt() {
        return lastAmt;
    }

    public Integer getHadGet() {
        return hadGet;
    }

    public String getGetAmount() {
        return getAmount;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getWishing() {
        return wishing;
    }

    public List<ReceiveViewListBean> getReceiveViewList() {
        return receiveViewList;
    }

    public static class ReceiveViewListBean {
        private int receiveUserId;
        private String receiveAvatar = "";
        private String receiveUserName = "";
        private double amount;
        private String receiveAt = "";
        private int isLuck;

        public int getReceiveUserId() {
            return receiveUserId;
        }

        public String getReceiveAvatar() {
            return receiveAvatar;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public double getAmount() {
            return amount;
        }

        public String getReceiveAt() {
            return receiveAt;
        }

        public int getIsLuck() {
            return isLuck;
        }
    }
}

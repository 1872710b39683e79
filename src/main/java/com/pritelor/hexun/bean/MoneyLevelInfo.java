package com.pritelor.hexun.bean;

public class MoneyLevelInfo {

    private String level = "";
    private String totalAmount = "";
    private String endAt = "";

    public String getLevel() {
        return level;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getEndAt() {
        return endAt;
    }
}

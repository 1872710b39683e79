package com.pritelor.hexun.bean;

public class PayMoneyPrice {

    private int rtype;
    private int level;
    private String amount = "";
    private String price = "";
    private int isSel;

    public int getRtype() {
        return rtype;
    }

    public int getLevel() {
        return level;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public int getIsSel() {
        return isSel;
    }

    public void setIsSel(int isSel) {
        this.isSel = isSel;
    }
}

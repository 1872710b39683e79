package com.pritelor.hexun.event;

/*
*刷新钱包金额
* */
public class RefreshWalletCoin {
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}

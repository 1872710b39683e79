package com.pritelor.hexun.bean;

public class MutiCombineData {

    private String data;
    private int attach;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getAttach() {
        return attach;
    }

    public void setAttach(int attach) {
        this.attach = attach;
    }
}

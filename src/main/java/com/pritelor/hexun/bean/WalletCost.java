package com.pritelor.hexun.bean;

import java.util.List;

public class WalletCost extends HttpNoData {

    private String income = "";
    private String expenditure = "";
    private Data data;

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private double account;
            private String title = "";
            private String createdAt = "";

            public double getAccount() {
                return account;
            }

            public String getTitle() {
                return title;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}

package com.pritelor.hexun.bean;

import java.util.List;

public class QuickReplyList extends HttpNoData {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private int sort;
        private String picture = "";
        private String constant = "";
        private int isSorting;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getPicture() {
            return picture;
        }

        public String getConstant() {
            return constant;
        }

        public int getIsSorting() {
            return isSorting;
        }

        public void setIsSorting(int isSorting) {
            this.isSorting = isSorting;
        }
    }
}

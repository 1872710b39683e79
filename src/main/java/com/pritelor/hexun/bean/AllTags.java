package com.pritelor.hexun.bean;

import java.util.List;

public class AllTags extends HttpNoData {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String tag = "";
        private int friendCount;
        private String friendRemarkName = "";

        public int getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public String getFriendRemarkName() {
            return friendRemarkName;
        }
    }
}

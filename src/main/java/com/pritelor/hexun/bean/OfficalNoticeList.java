package com.pritelor.hexun.bean;

import java.util.List;

public class OfficalNoticeList {

    private int code;
    private String message = "";
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private int id;
            private String title = "";
            private String content = "";
            private long createdAt;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}

package com.pritelor.hexun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewFri extends HttpNoData {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO implements MultiItemEntity {
            private int itemType;
            private int requestId;
            private int userId;
            private int remarkScore;
            private String avatar = "";
            private String nickName = "";
            private String content = "";
            private String status = "";
            private String dayType = "";
            private int counts;
            private int isRead;

            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public int getRequestId() {
                return requestId;
            }

            public int getUserId() {
                return userId;
            }

            public int getRemarkScore() {
                return remarkScore;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDayType() {
                return dayType;
            }

            public void setDayType(String dayType) {
                this.dayType = dayType;
            }

            public int getCounts() {
                return counts;
            }

            public void setCounts(int counts) {
                this.counts = counts;
            }

            public int getIsRead() {
                return isRead;
            }
        }
    }
}

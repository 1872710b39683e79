package com.pritelor.hexun.bean;

public class UpCloudParams extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bucketName = "";
        private String objectName = "";
        private String picObjectName = "";
        private String operator = "";
        private String password = "";
        private String videoUrl = "";
        private String picUrl = "";

        public String getBucketName() {
            return bucketName;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getPicObjectName() {
            return picObjectName;
        }

        public String getOperator() {
            return operator;
        }

        public String getPassword() {
            return password;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}

package com.pritelor.hexun.bean;

public class GroupRobotInfo extends HttpNoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int robotId;
        private String robotName = "";
        private String robotAvatar = "";
        private String robotKey = "";
        private int groupNumber;

        public int getRobotId() {
            return robotId;
        }

        public String getRobotName() {
            return robotName;
        }

        public String getRobotAvatar() {
            return robotAvatar;
        }

        public String getRobotKey() {
            return robotKey;
        }

        public int getGroupNumber() {
            return groupNumber;
        }
    }
}

package com.pritelor.hexun.bean;

import java.util.List;

public class VipFucInfo {

    private int code;
    private String message = "";
    private List<VipListDTO> vipList;
    private List<PrivilegeListDTO> privilegeList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<VipListDTO> getVipList() {
        return vipList;
    }

    public List<PrivilegeListDTO> getPrivilegeList() {
        return privilegeList;
    }

    public static class VipListDTO {
        private String name = "";
        private String value = "";
        private String average = "";

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getAverage() {
            return average;
        }
    }

    public static class PrivilegeListDTO {
        private String name = "";
        private String normal = "";
        private String privilege = "";

        public String getName() {
            return name;
        }

        public String getNormal() {
            return normal;
        }

        public String getPrivilege() {
            return privilege;
        }
    }
}

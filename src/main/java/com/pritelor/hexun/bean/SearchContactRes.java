package com.pritelor.hexun.bean;

import java.util.List;

public class SearchContactRes {

    private int userId;
    private String avatar;
    private String name;
    private String remark;
    private String heid;
    private List<String> tags;
    private String des;

    public SearchContactRes(int userId, String avatar, String name, String remark, String heid, List<String> tags, String des) {
        this.userId = userId;
        this.avatar = avatar;
        this.name = name;
        this.remark = remark;
        this.heid = heid;
        this.tags = tags;
        this.des = des;
    }

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeid() {
        return heid;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDes() {
        return des;
    }
}

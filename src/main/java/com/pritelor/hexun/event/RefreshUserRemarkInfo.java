package com.pritelor.hexun.event;

/*
*刷新用户备注、描述、标签、星标
* */
public class RefreshUserRemarkInfo {
    private String remark;
    private int isHasRemark;
    private String des;
    private String tag;
    private String tagId;
    private String targetId;
    private int isStar;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsHasRemark() {
        return isHasRemark;
    }

    public void setIsHasRemark(int isHasRemark) {
        this.isHasRemark = isHasRemark;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }
}

package com.pritelor.hexun.event;

import java.util.List;

/*
*刷新编辑中的标签
* */
public class RefreshEditUserTag {
    private List<String> tags;
    private List<String> tagIds;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}

/*
 * Carries selected tag users as two separate lists, one of SelTagUser objects and one of id
 * strings. Both start empty, the setters store the given list references directly, and nothing
 * keeps the two lists in step.
 */
package com.pritelor.hexun.event;

import com.pritelor.hexun.bean.SelTagUser;

import java.util.ArrayList;
import java.util.List;

public class RefreshTagUsers {

    private List<SelTagUser> tagUsers=new ArrayList<>();
    private List<String> tagUserIds=new ArrayList<>();

    public List<SelTagUser> getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(List<SelTagUser> tagUsers) {
        this.tagUsers = tagUsers;
    }

    public List<String> getTagUserIds() {
        return tagUserIds;
    }

    public void setTagUserIds(List<String> tagUserIds) {
        this.tagUserIds = tagUserIds;
    }
}

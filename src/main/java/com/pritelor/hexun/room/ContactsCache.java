package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 好友缓存（本地搜索用）
 */
@Entity
public class ContactsCache {
    @PrimaryKey
    public int userId;
    public String avatar;
    public String name;
    public String remark;
    public String heid;
    public String tags;
    public String des;
}

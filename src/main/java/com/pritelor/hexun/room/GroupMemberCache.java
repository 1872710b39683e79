package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 群成员缓存（本地搜索用）
 */
@Entity
public class GroupMemberCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int userId;
    public String groupId;
    public String avatar;
    public String nickname;
    public String createdAt;
}

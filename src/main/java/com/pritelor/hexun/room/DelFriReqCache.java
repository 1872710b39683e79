package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 已删除的好友请求
 */
@Entity
public class DelFriReqCache {
    @PrimaryKey
    public int requestId;
}

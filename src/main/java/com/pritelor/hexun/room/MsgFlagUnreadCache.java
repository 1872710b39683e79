package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 标记为未读的会话
 */
@Entity
public class MsgFlagUnreadCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String targetId;
}

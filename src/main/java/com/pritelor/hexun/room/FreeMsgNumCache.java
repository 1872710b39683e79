package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 免打扰会话的未读数
 */
@Entity
public class FreeMsgNumCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String targetId;
    public int num;
}

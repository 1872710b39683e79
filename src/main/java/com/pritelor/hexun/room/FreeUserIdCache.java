package com.pritelor.hexun.room;

import androidx.room.Entity;

/**
 * 免打扰的会话：objType 1 用户，2 群
 */
@Entity(primaryKeys = {"userId", "objType"})
public class FreeUserIdCache {
    public int userId;
    public int objType;
}

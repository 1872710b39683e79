package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface MsgFlagUnreadCacheDao {
    @Query("DELETE FROM MsgFlagUnreadCache")
    void deleteAll();
}

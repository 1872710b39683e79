package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface FreeMsgNumCacheDao {
    @Query("DELETE FROM FreeMsgNumCache")
    void deleteAll();
}

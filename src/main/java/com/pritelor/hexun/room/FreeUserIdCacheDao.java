package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FreeUserIdCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FreeUserIdCache> list);

    @Query("DELETE FROM FreeUserIdCache WHERE userId = :userId AND objType = :objType")
    void deleteByIdAndType(int userId, int objType);

    @Query("DELETE FROM FreeUserIdCache")
    void deleteAll();
}

package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DelFriReqCacheDao {
    @Query("SELECT * FROM DelFriReqCache")
    List<DelFriReqCache> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DelFriReqCache> list);

    @Query("DELETE FROM DelFriReqCache")
    void deleteAll();
}

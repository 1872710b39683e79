package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RedStateCacheDao {
    @Query("SELECT * FROM RedStateCache WHERE orderNo = :orderNo")
    List<RedStateCache> getByOrderNo(String orderNo);

    @Insert
    void insertAll(List<RedStateCache> list);

    @Query("DELETE FROM RedStateCache")
    void deleteAll();
}

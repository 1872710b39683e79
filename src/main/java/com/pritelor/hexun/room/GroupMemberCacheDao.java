package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GroupMemberCacheDao {
    @Insert
    void insertAll(List<GroupMemberCache> list);

    @Query("DELETE FROM GroupMemberCache")
    void deleteAll();

    @Query("SELECT * FROM GroupMemberCache WHERE nickname LIKE '%' || :keyWord || '%'")
    List<GroupMemberCache> getByFilter(String keyWord);
}

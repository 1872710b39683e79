package com.pritelor.hexun.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ContactsCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ContactsCache> list);

    @Query("DELETE FROM ContactsCache")
    void deleteAll();

    @Query("SELECT * FROM ContactsCache WHERE name LIKE '%' || :keyWord || '%' OR remark LIKE '%' || :keyWord || '%' OR heid LIKE '%' || :keyWord || '%' OR tags LIKE '%' || :keyWord || '%' OR des LIKE '%' || :keyWord || '%'")
    List<ContactsCache> getByFilter(String keyWord);
}

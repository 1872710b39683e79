package com.pritelor.hexun.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * 本地缓存数据库
 */
@Database(entities = {ContactsCache.class, DelFriReqCache.class, FreeUserIdCache.class, GroupMemberCache.class,
        RedStateCache.class, FreeMsgNumCache.class, MsgFlagUnreadCache.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    private static volatile AppDataBase instance;

    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "hexun.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ContactsCacheDao contactsCacheDao();

    public abstract DelFriReqCacheDao delFriReqCacheDao();

    public abstract FreeUserIdCacheDao freeUserIdCacheDao();

    public abstract GroupMemberCacheDao groupMemberCacheDao();

    public abstract RedStateCacheDao redStateCacheDao();

    public abstract FreeMsgNumCacheDao freeMsgNumCacheDao();

    public abstract MsgFlagUnreadCacheDao msgFlagUnreadCache();
}

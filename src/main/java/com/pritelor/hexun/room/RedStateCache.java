package com.pritelor.hexun.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 红包状态：1 已领取，2 已过期，3 已领完
 */
@Entity
public class RedStateCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String orderNo;
    public int state;
}

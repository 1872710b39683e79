package com.miui.zeus.mimo.sdk;

import java.io.File;

/**
 * 缓存的保留策略：判断缓存在给定的总大小与文件数下是否还可保留
 */
public abstract class CacheEvictionPolicy {
    public abstract boolean accept(File file, long totalSize, int totalCount);
}

/*
 * Contract for loading and saving a value of type T under a string key.
 */
package com.pribefen.android.db.inf;

public interface AdsConfIF<T>{
    String FILE_NAME = "adsConfig";

    T load(String key);
    boolean save(String key, T obj);
}

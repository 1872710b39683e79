/*
 * Lookups of stored values by key: plain, secure and encrypted strings, and a boolean with a
 * default.
 */
package com.miui.zeus.mimo.sdk;

public interface PreferenceStore {
    String getString(String key);

    String getSecureString(String key);

    String getEncryptedString(String key);

    ValueHolder<Boolean> getBoolean(String key, boolean defaultValue);
}

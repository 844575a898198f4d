/*
 * A key-value contract for strings and booleans. Each getter takes a default value to use when a
 * key has no stored value.
 */
package com.elvelio.xbspubliclibrary.preferences;

public interface PreferenceStore {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);
}

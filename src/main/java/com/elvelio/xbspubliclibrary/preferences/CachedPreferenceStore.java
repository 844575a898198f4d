/*
 * A PreferenceStore that passes every read and write straight to another store without changing
 * it. One shared instance is created lazily and, by default, wraps SharedPreferenceStore.
 */
package com.elvelio.xbspubliclibrary.preferences;

public class CachedPreferenceStore implements PreferenceStore {

    private static CachedPreferenceStore instance;


    private PreferenceStore store;

    /**
     * Public, so extra instances that wrap other stores can be built outside the shared one.
     */
    public CachedPreferenceStore(PreferenceStore store) {
        this.store = store;
    }


    public static CachedPreferenceStore getInstance() {
        return getInstance(SharedPreferenceStore.getInstance());
    }


    /**
     * The store argument is only used on the first call. Later calls return the existing instance
     * and ignore whatever store they are given.
     */
    public static CachedPreferenceStore getInstance(PreferenceStore store) {
        if (instance == null) {
            instance = new CachedPreferenceStore(store);
        }

        return instance;
    }

    @Override
    public void putString(String key, String data) {
        store.putString(key, data);
    }

    @Override
    public void putBoolean(String key, boolean data) {
        store.putBoolean(key, data);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }
}

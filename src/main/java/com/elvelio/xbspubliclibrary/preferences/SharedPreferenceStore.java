/*
 * A single lazily created PreferenceStore backed by the app's private SharedPreferences file,
 * named after the package name. Writes go through apply(), which changes the in-memory values at
 * once and saves to disk in the background.
 */
package com.elvelio.xbspubliclibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvelio.xbspubliclibrary.AppConfig;

public class SharedPreferenceStore implements PreferenceStore {


    private static SharedPreferenceStore instance;

    private SharedPreferences preferences;

    /**
     * Needs AppConfig to hold an application context before the first getInstance() call;
     * otherwise there is no context to open the file with.
     */
    private SharedPreferenceStore() {
        final Context context = AppConfig.getAppContext();
        String name = context.getPackageName();
        preferences = AppConfig.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    public static SharedPreferenceStore getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceStore();
        }

        return instance;
    }


    @Override
    public void putString(String key, String data) {
        // A read straight after this call already sees the new value, even though the disk write
        // may still be in progress.
        preferences.edit().putString(key, data).apply();
    }

    @Override
    public void putBoolean(String key, boolean data) {
        preferences.edit().putBoolean(key, data).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is missing. SharedPreferences throws
        // ClassCastException if the key holds a value that is not a string.
        return preferences.getString(key, defaultValue);
    }

}

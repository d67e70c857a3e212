/*
 * Thin typed wrapper over one private SharedPreferences file. Each put opens its own editor and
 * applies a single value, and each get returns the stored value, or the caller's default when the
 * key is absent.
 */
package com.zalrivex.gourddoll.wordvista.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's private SharedPreferences file of the given name.
 */
public class BaseCache {
    private final SharedPreferences sp;

    public BaseCache(Context context, String name) {
        // The application context is used, so the Activity passed in is not held by this object.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}

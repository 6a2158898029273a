/*
 * Every read and write goes to the one preference file, which is fetched afresh from LineApp's
 * application object on each call. Writes use apply, so they return at once and finish on disk in
 * the background.
 */
package com.business.linestool.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.business.linestool.LineApp;

/**
 * The app's preference store, one SharedPreferences file for login state and settings.
 */
public final class SpManager {
    private static final SpManager instance = new SpManager();

    private SpManager() {
    }

    public static SpManager getInstance() {
        return instance;
    }

    /**
     * True only on the first call ever, so the guide shows on the first start alone.
     */
    public static boolean isGuide() {
        // The default of true is what makes the very first call report the guide.
        boolean first = instance.getBoolean("is_guide", true);
        // apply updates the in-memory values at once, so a second call in the same process already
        // reads false.
        instance.putBoolean("is_guide", false);
        return first;
    }

    /**
     * Android caches SharedPreferences by file name, so fetching the store on every call does not
     * reopen the file.
     */
    private SharedPreferences prefs() {
        return LineApp.Companion.getApp().getSharedPreferences("line_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * There is no matching getInt here, so int values are written only.
     */
    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}

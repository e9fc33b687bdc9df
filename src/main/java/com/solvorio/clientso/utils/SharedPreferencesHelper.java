/*
 * Wraps one named, app-private preference file so callers read and write string and int values by
 * key; each getter returns the caller's default when the key is absent.
 */
package com.solvorio.clientso.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's private preferences; each set is saved at once.
 */
public class SharedPreferencesHelper {
    private static final String PREFERENCES_NAME = "CLIENT_SO_PREFERENCES";
    private final SharedPreferences mPreferences;

    public SharedPreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // get that follows already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}

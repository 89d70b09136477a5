/*
 * Reads and writes string settings in one private SharedPreferences file named app_preferences,
 * fetched from the SDK context on each call.
 */
package com.dalterex.app.core.fw.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * The app's key/value settings (SharedPreferences).
 */
public class PreferenceStore {
    public static final String NAME = "app_preferences";

    public static SharedPreferences prefs() {
        // Needs DalterexSDK.init to have set the context first; before that getContext returns
        // null and this call throws.
        return DalterexSDK.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply commits in memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}

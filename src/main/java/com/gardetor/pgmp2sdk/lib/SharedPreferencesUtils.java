/*
 * Reads and writes text values in the app's private "pgmp2sdk" preferences file, through a shared
 * instance.
 */
package com.gardetor.pgmp2sdk.lib;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String PREFS_NAME = "pgmp2sdk";
    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    // The stored text, or null when none.
    public String read(String key, Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public boolean write(String key, String value, Context ctx) {
        // commit writes at once on the calling thread and returns whether the write succeeded.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}

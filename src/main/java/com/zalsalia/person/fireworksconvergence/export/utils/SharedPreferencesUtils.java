package com.zalsalia.person.fireworksconvergence.export.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsalia.person.fireworksconvergence.export.MyApplication;

/**
 * One preferences file for the app, opened with the application context.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        return MyApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not set.
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}

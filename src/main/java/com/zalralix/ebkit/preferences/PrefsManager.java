package com.zalralix.ebkit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. A missing string reads "" and
 * a missing boolean reads false.
 */
public class PrefsManager {

    public static final String PREFS_NAME = "ebkit_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}

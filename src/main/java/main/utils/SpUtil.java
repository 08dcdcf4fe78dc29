/*
 * Static helpers over one SharedPreferences file for the whole process. Any call before init
 * throws NullPointerException on the unset field.
 */
package main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bridge's stored values, in the app's "sp_util" preferences. init must run first, as
 * MyApplication does.
 */
public class SpUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Takes the application context, so the stored preferences do not hold on to any activity
        // that was passed in.
        preferences = context.getApplicationContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply writes to disk in the background, but a following read already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A key that was never saved reads as 0.
        return preferences.getInt(key, 0);
    }
}

/*
 * Stores and reads single string values in the private SharedPreferences file "sp_data".
 */
package com.telteza.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** Single values in the SharedPreferences file "sp_data". */
public class SPUtils {

    private static final String FILE = "sp_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        // Every value is stored as its String.valueOf text, so put(ctx, k, 5) reads back as "5"
        // and a null value as "null"; commit writes synchronously.
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

/*
 * Reads and writes single values in a named preferences file, so a put and its matching get must
 * use the same spName and key.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over SharedPreferences opened in private mode. Each call fetches the named
 * preferences again.
 */
public final class PrefsUtil {

    /**
     * commit writes synchronously and blocks until the value is stored, unlike putInt.
     */
    public static void putString(Context context, String spName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string when the key is absent, so an unset key cannot be told apart from a
     * stored empty value.
     */
    public static String getString2(Context context, String spName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value;
    }

    /**
     * Returns defValue when the key is absent; SharedPreferences throws ClassCastException if the
     * key holds a non-int value.
     */
    public static int getInt2(Context context, String spName, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        int value = prefs.getInt(key, defValue);
        return value;
    }

    public static void removeKey(Context ctx, String spName, String key) {
        SharedPreferences settings = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Removes every key in this one named file; other preference files are untouched.
     */
    public static void clearAll(Context ctx, String spName) {
        SharedPreferences settings = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (settings != null) {
            settings.edit().clear().commit();
        }
    }

    /**
     * Stores an explicit false rather than removing the key, so a later read with a default of
     * true still sees false.
     */
    public static void resetBoolean(Context context, String spName, String key){
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * apply queues the write asynchronously, so a read issued right after returns the new value
     * from memory even before it reaches disk.
     */
    public static void putInt(Context ctx, String spName, String key, int value){
        SharedPreferences.Editor editor = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

}

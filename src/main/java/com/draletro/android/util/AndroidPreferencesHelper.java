/*
 * Wraps the default SharedPreferences of a Context with static typed getters and setters, plus a
 * way to store string arrays. Each single-value put edits and calls apply(), so the value is
 * readable at once but written to disk in the background. saveArray instead calls commit() and
 * returns whether the write succeeded. Arrays are stored as a <name>_size int plus one
 * <name>_<index> string per element, and loadArray reads back that same layout.
 */
package com.draletro.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AndroidPreferencesHelper {

    public static SharedPreferences getSettings(Context context) {
        // Every helper goes through this method, so all keys share the context's default
        // preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void remove(Context context, String key) {
        getSettings(context).edit().remove(key).apply();
    }

    public static void putString(Context context, String key, String value) {
        getSettings(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSettings(context).getString(key, defaultValue);
    }


    public static void putInt(Context context, String key, int value) {
        getSettings(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getSettings(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSettings(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSettings(context).getBoolean(key, defaultValue);
    }


    public static void putFloat(Context context, String key, float value) {
        getSettings(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getSettings(context).getFloat(key, defaultValue);
    }
    public static void putLong(Context context, String key, long value) {
        getSettings(context).edit().putLong(key, value).apply();
    }

    /**
     * The long is boxed into a Long on return, and the default is returned when the key is absent.
     */
    public static Long getLong(Context context, String key, long defaultValue) {
        return getSettings(context).getLong(key, defaultValue);
    }
    public static boolean saveArrayList(ArrayList<String> list, String key, Context context) {
        return saveArray(list.toArray(new String[list.size()]), key, context);
    }

    public static boolean saveArray(String[] array, String arrayName, Context context) {
        SharedPreferences prefs = getSettings(context);
        SharedPreferences.Editor editor = prefs.edit();
        // For example, saving ["a","b"] as "tags" writes tags_size=2, tags_0="a" and tags_1="b".
        // Saving a shorter array later leaves the old higher-index keys in place, but loadArray
        // ignores them because it reads only up to the stored size.
        editor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; i++)
            editor.putString(arrayName + "_" + i, array[i]);
        // commit() writes synchronously, so callers get the success flag but block the calling
        // thread until the write finishes.
        return editor.commit();
    }

    public static ArrayList<String> loadArrayList(String arrayName, Context context) {
        String[] array = loadArray(arrayName, context);
        return new ArrayList<String>(Arrays.asList(array));
    }

    public static String[] loadArray(String arrayName, Context context) {
        SharedPreferences prefs = getSettings(context);
        // A name that was never saved has no size key, so this yields 0 and an empty array rather
        // than null.
        int size = prefs.getInt(arrayName + "_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(arrayName + "_" + i, null);
        return array;
    }

}

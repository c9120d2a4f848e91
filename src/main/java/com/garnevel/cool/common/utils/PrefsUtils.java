/*
 * Reads and writes single values in the "SP_RECIPES" SharedPreferences file through LitePal's
 * application context. Each method picks the typed getter or putter from the runtime class of the
 * supplied value. Only String, Integer, Boolean, Float and Long are handled.
 */
package com.garnevel.cool.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePalApplication;

/**
 * 基于 SharedPreferences 的简单存取工具
 */
public class PrefsUtils {
    // [BEGIN] 通过SP保存对象
    public static Object getPreference(String key, Object defValue) {
        // defValue must be non-null because its class chooses the getter; for example,
        // getPreference("count", 0) autoboxes to Integer and reads with getInt.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences prefs = LitePalApplication.getContext().getSharedPreferences("SP_RECIPES", Context.MODE_PRIVATE);

        if (type.equals("String")) {
            return prefs.getString(key, (String) defValue);
        } else if (type.equals("Integer")) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (type.equals("Boolean")) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (type.equals("Float")) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (type.equals("Long")) {
            return prefs.getLong(key, (Long) defValue);
        }

        // Any other type, such as Double, returns null without reading the store.
        return null;
    }

    public static void putPreference(String key, Object value) {
        // For an unsupported type no put runs, so the apply below commits an empty edit and
        // nothing is stored.
        String type = value.getClass().getSimpleName();
        SharedPreferences prefs = LitePalApplication.getContext().getSharedPreferences("SP_RECIPES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (type.equals("String")) {
            editor.putString(key, (String) value);
        } else if (type.equals("Integer")) {
            editor.putInt(key, (Integer) value);
        } else if (type.equals("Boolean")) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type.equals("Float")) {
            editor.putFloat(key, (Float) value);
        } else if (type.equals("Long")) {
            editor.putLong(key, (Long) value);
        }

        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();
    }
    // [END] 通过SP保存对象
}

/*
 * Stores and reads the SDK's settings in one private SharedPreferences file. On put, the typed
 * accessor is chosen by the runtime class of the value; on get, by the class of the default. A key
 * must be read with a default of the type it was written with, or SharedPreferences throws
 * ClassCastException. Boolean, Integer, Long and Float map directly, and anything else is stored
 * as its String.valueOf text.
 */
package com.garvotor.epassbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in SharedPreferences and typed by the value or the default given.
 */
public class SPUtils {
    private static final String FILE_NAME = "bambooclound_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // the put already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, including null, reads as a String; a default that is neither a String
        // nor null fails this cast.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 请求和应答是否加密，宿主未设置时不加密
     */
    public static boolean isEncrytContent(Context context) {
        return (Boolean) get(context, "bambooclound_is_encrypt", false);
    }
}

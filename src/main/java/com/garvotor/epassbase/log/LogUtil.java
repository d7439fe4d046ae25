/*
 * Writes debug and info messages to the Android log under one fixed tag, through a single shared
 * instance.
 */
package com.garvotor.epassbase.log;

import android.util.Log;

/**
 * The SDK's log, through android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "EpassSDK";
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }
}

package com.garvotor.epassbase.api;

import android.content.Context;

import com.garvotor.epassbase.sp.SPUtils;

/**
 * Helpers over the login data that the base SDK stores.
 */
public class EpassUtils {
    private static final EpassUtils instance = new EpassUtils();

    public static EpassUtils get() {
        return instance;
    }

    /**
     * 清除内部用户登录数据（JWT）
     */
    public void clearUserInfo(Context context) {
        // Stores an empty string instead of removing the key; every reader here takes "" as no
        // login.
        SPUtils.put(context, "bambooclound_jwt", "");
    }
}

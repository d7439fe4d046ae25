/*
 * Callback that delivers user info as one string, or an error.
 */
package com.garvotor.epassself.callback;

/**
 * 获取用户信息应答
 */
public interface GetUserInfoListener {
    void success(String userInfo);

    void error(String code, String errorMessage);
}

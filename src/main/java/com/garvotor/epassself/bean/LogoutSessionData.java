/*
 * Bundles a login name and a token key for logging off one session. The constructor takes
 * loginName first and tokenKey second; because both are Strings, swapping them compiles without
 * any error.
 */
package com.garvotor.epassself.bean;

/**
 * session令牌注销 bean
 */
public class LogoutSessionData {
    public String loginName;
    public String tokenKey;

    public LogoutSessionData(String loginName, String tokenKey) {
        this.loginName = loginName;
        this.tokenKey = tokenKey;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    @Override
    public String toString() {
        return "LogoutSessionData{" +
                "loginName='" + loginName + '\'' +
                ", tokenKey='" + tokenKey + '\'' +
                '}';
    }
}

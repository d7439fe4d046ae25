package com.garvotor.epassself.bean;

/**
 * Request body for setting a new password with the code sent to the mobile.
 */
public class UpdatePwdByVerCodeData {
    public String mobile;
    public String verCode;
    public String newPasswd;

    /**
     * Order is mobile, code, new password; all are strings, so a swap compiles unnoticed.
     */
    public UpdatePwdByVerCodeData(String mobile, String verCode, String newPasswd) {
        this.mobile = mobile;
        this.verCode = verCode;
        this.newPasswd = newPasswd;
    }
}

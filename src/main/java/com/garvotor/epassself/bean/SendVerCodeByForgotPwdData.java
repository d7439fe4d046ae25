package com.garvotor.epassself.bean;

/**
 * Request body for sending a password reset code to a mobile, with the SMS template to use.
 */
public class SendVerCodeByForgotPwdData {
    public String mobile;
    public String template;

    /**
     * Mobile first, then the SMS template; both are strings, so a swap compiles.
     */
    public SendVerCodeByForgotPwdData(String mobile, String template) {
        this.mobile = mobile;
        this.template = template;
    }
}

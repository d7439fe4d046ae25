package com.garvotor.epassself.bean;

/**
 * Request body for changing the login password.
 */
public class ModifyPasswordData {
    public String newPasswd;
    public String oldPasswd;

    /**
     * The new password comes first and the old one second; a swap still compiles.
     */
    public ModifyPasswordData(String newPasswd, String oldPasswd) {
        this.newPasswd = newPasswd;
        this.oldPasswd = oldPasswd;
    }
}

/*
 * Holds the two values used to delete a gesture password: the gesture data and a login name. The
 * one constructor sets both, and after that they can be read or changed through the public fields
 * or the accessors.
 */
package com.garvotor.epassself.bean;

public class DeleteGesturePasswordData {
    public String gestureData;
    public String loginName;

    public DeleteGesturePasswordData(String gestureData, String loginName) {
        this.gestureData = gestureData;
        this.loginName = loginName;
    }

    public String getGestureData() {
        return gestureData;
    }

    public void setGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Prints both fields exactly as stored, so the full gesture data appears wherever this text is
     * logged.
     */
    @Override
    public String toString() {
        return "DeleteGesturePasswordData{" +
                "gestureData='" + gestureData + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}

/*
 * Pairs the gesture data to save with a login name. The constructor sets both without any check,
 * so null or empty strings are stored as given.
 */
package com.garvotor.epassself.bean;

public class SaveGesturePasswordData {
    public String gestureData;
    public String loginName;

    /**
     * The argument order is gestureData, then loginName, the same order as
     * DeleteGesturePasswordData, so both beans are filled the same way.
     */
    public SaveGesturePasswordData(String gestureData, String loginName) {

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

    @Override
    public String toString() {
        return "DeleteGesturePasswordData{" +
                "gestureData='" + gestureData + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}

/*
 * Holds an existing gesture in gestureData and an optional replacement in newGestureData. Both are
 * plain strings with no format check, and whichever constructor is used, the object stays mutable
 * through its setters.
 */
package com.garvotor.epassself.bean;

public class ModifyGestureData {
    public String gestureData;
    public String newGestureData;

    /**
     * Leaves newGestureData null, so only the existing gesture is carried.
     */
    public ModifyGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    public ModifyGestureData(String gestureData, String newGestureData) {
        this.gestureData = gestureData;
        this.newGestureData = newGestureData;
    }

    public String getNewGestureData() {
        return newGestureData;
    }

    public void setNewGestureData(String newGestureData) {
        this.newGestureData = newGestureData;
    }

    public String getGestureData() {
        return gestureData;
    }

    public void setGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    @Override
    public String toString() {
        return "ModifyGestureData{" +
                "gestureData='" + gestureData + '\'' +
                '}';
    }
}

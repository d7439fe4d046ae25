/*
 * Wraps a single int, isForceFefresh, set by the constructor. No range check is made, so any int
 * value is stored and printed as given.
 */
package com.garvotor.epassself.bean;

public class GetUserInfoData {
    public int isForceFefresh;

    public GetUserInfoData(int isForceFefresh) {
        this.isForceFefresh = isForceFefresh;
    }

    public int getIsForceFefresh() {
        return isForceFefresh;
    }

    public void setIsForceFefresh(int isForceFefresh) {
        this.isForceFefresh = isForceFefresh;
    }

    @Override
    public String toString() {
        return "GetUserInfoData{" +
                "isForceFefresh=" + isForceFefresh +
                '}';
    }
}

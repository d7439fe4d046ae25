package com.garvotor.epassself.bean;

/**
 * Request body for listing trusted devices; an empty deviceid lists them all.
 */
public class GetTrustDeviceList {
    public String deviceid;
    public String userid;
    public String deviceType;

    /**
     * Argument order is deviceid, userid, deviceType; all are strings, so a swap still compiles.
     */
    public GetTrustDeviceList(String deviceid, String userid, String deviceType) {
        this.deviceid = deviceid;
        this.userid = userid;
        this.deviceType = deviceType;
    }
}

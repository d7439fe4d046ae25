package com.garvotor.epassself.bean;

/**
 * Request body for deleting one trusted device; device is the one asking.
 */
public class DeleteTrushDeviceData {
    /**
     * deviceid is the device removed and device the one asking; case matters in the JSON keys.
     */
    public String deviceid;
    public String userid;
    public String device;

    public DeleteTrushDeviceData(String deviceid, String userid, String device) {
        this.deviceid = deviceid;
        this.userid = userid;
        this.device = device;
    }
}

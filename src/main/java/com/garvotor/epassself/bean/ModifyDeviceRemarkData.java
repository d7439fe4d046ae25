package com.garvotor.epassself.bean;

/**
 * Request body for changing a trusted device's remark.
 */
public class ModifyDeviceRemarkData {
    public String deviceid;
    public String remark;

    /**
     * Device id first, then the new remark; both are strings, so a swap compiles.
     */
    public ModifyDeviceRemarkData(String deviceid, String remark) {
        this.deviceid = deviceid;
        this.remark = remark;
    }
}

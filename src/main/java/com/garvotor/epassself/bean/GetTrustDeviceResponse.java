/*
 * Holds the trusted-device list from an answer, one DataBean per device with its id, remark and
 * type.
 */
package com.garvotor.epassself.bean;

import java.util.List;

/**
 * 信任设备列表 返回bean
 */
public class GetTrustDeviceResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One trusted device.
     */
    public static class DataBean {
        public String deviceId;
        public String remark;
        public String deviceType;
    }
}

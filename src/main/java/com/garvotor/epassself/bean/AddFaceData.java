package com.garvotor.epassself.bean;

import java.util.List;

/**
 * Request body for recording the user's face: one image each, from this device.
 */
public class AddFaceData {
    public String device;
    /**
     * Field names become the body's JSON keys; each entry carries one image as text.
     */
    public List<DatasBean> datas;

    public AddFaceData(String device, List<DatasBean> datas) {
        this.device = device;
        this.datas = datas;
    }

    public static class DatasBean {
        public String face;

        public DatasBean(String face) {
            this.face = face;
        }
    }
}

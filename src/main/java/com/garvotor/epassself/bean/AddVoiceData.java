package com.garvotor.epassself.bean;

import java.util.List;

/**
 * Request body for recording the user's voice: one sample per phrase, from this device.
 */
public class AddVoiceData {
    public String device;
    public List<DatasBean> datas;

    public AddVoiceData(String device, List<DatasBean> datas) {
        this.device = device;
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Each entry pairs a phrase name with its sample; field names become the body's JSON keys.
         */
        public String voiceName;
        public String voice;

        public DatasBean(String voiceName, String voice) {
            this.voiceName = voiceName;
            this.voice = voice;
        }
    }
}

package com.garvotor.epassself.bean;

/**
 * Request body for deleting the user's voice data, from this device.
 */
public class DeleteVoiceData {
    /**
     * The only field; its name becomes the body's JSON key.
     */
    public String device;

    public DeleteVoiceData(String device) {
        this.device = device;
    }
}

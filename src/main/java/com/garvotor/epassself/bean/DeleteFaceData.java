package com.garvotor.epassself.bean;

/**
 * Request body for deleting the user's face data, from this device.
 */
public class DeleteFaceData {
    /**
     * The only field; its name becomes the body's JSON key.
     */
    public String device;

    public DeleteFaceData(String device) {
        this.device = device;
    }
}

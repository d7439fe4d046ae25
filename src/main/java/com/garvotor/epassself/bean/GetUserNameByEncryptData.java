/*
 * Pairs a device string with the encrypted string used to look up a login name. The only
 * constructor sets both together and checks neither for null or empty.
 */
package com.garvotor.epassself.bean;

/**
 * 根据passkey(密文字符串)获取用户登录名
 */
public class GetUserNameByEncryptData {
    public String device;
    public String encryptedString;

    public GetUserNameByEncryptData(String device, String encryptedString) {
        this.device = device;
        this.encryptedString = encryptedString;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEncryptedString() {
        return encryptedString;
    }

    public void setEncryptedString(String encryptedString) {
        this.encryptedString = encryptedString;
    }

    /**
     * Includes the encrypted string verbatim, so the printed form carries the whole ciphertext.
     */
    @Override
    public String toString() {
        return "GetUserNameByEncryptData{" +
                "device='" + device + '\'' +
                ", encryptedString='" + encryptedString + '\'' +
                '}';
    }
}

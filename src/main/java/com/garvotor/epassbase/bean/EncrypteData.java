package com.garvotor.epassbase.bean;

/**
 * An encrypted request or answer: the AES cipher text of its JSON, as Base64.
 */
public class EncrypteData {
    public String content;

    /**
     * For parsing an answer; the other constructor is for sending.
     */
    public EncrypteData() {
    }

    public EncrypteData(String content) {
        this.content = content;
    }
}

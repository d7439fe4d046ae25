/*
 * Carries six boolean flags named after authentication methods, each a public field with a
 * matching is/set pair. Only face, gesture and voice are documented as whether that method is
 * configured. The other three flags carry no description here, so read their meaning from the code
 * that fills them.
 */
package com.garvotor.epassself.bean;

/**
 * 获取用户可用认证方式返回结果
 */
public class GetAuthStatusResponse {

    public boolean face;//是否配置人脸
    public boolean gesture;//是否配置手势
    public boolean otp;
    public boolean qq;
    public boolean voice;//是否配置声纹
    public boolean weChat;

    /**
     * Sets all six flags at once in field order: face, gesture, otp, qq, voice, weChat. Swapping
     * two of these booleans still compiles, but it silently labels the wrong method as available.
     */
    public GetAuthStatusResponse(boolean face, boolean gesture, boolean otp, boolean qq, boolean voice, boolean weChat) {
        this.face = face;
        this.gesture = gesture;
        this.otp = otp;
        this.qq = qq;
        this.voice = voice;
        this.weChat = weChat;
    }

    /**
     * Leaves every flag at the Java default of false, so each method reads as not configured until
     * a setter or a field write turns it on.
     */
    public GetAuthStatusResponse() {

    }

    public boolean isFace() {
        return face;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public boolean isGesture() {
        return gesture;
    }

    public void setGesture(boolean gesture) {
        this.gesture = gesture;
    }

    public boolean isOtp() {
        return otp;
    }

    public void setOtp(boolean otp) {
        this.otp = otp;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isWeChat() {
        return weChat;
    }

    public void setWeChat(boolean weChat) {
        this.weChat = weChat;
    }

    @Override
    public String toString() {
        return "GetAuthStatusResponse{" +
                "face=" + face +
                ", gesture=" + gesture +
                ", otp=" + otp +
                ", qq=" + qq +
                ", voice=" + voice +
                ", weChat=" + weChat +
                '}';
    }
}

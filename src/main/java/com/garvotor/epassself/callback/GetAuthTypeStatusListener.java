package com.garvotor.epassself.callback;

/**
 * 授权应答
 */
public interface GetAuthTypeStatusListener {
    /**
     * @param isVoice   是否配置声纹
     * @param isFace    是否配置人脸
     * @param isGesture 是否配置手势
     */
    void success(boolean isVoice, boolean isFace, boolean isGesture);

    /**
     * Reports failure with a code and message instead of the three status flags.
     */
    void error(String code, String errorMessage);
}

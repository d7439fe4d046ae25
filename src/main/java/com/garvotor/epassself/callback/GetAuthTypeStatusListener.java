package com.garvotor.epassself.callback;

/**
 * 授权应答
 */
public interface GetAuthTypeStatusListener {
    /**
     * @param isHaverful 设置中心是否连通
     * @param isBleOpen  物理蓝牙是否打开
     * @param isGpsOpen  定位是否打开
     */
    void success(boolean isHaverful, boolean isBleOpen, boolean isGpsOpen);

    /**
     * Reports failure with a code and message instead of the three status flags.
     */
    void error(String code, String errorMessage);
}

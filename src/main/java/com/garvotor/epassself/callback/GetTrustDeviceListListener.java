/*
 * Callback that receives the trusted-device entries as a list, or an error code and message.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.GetTrustDeviceResponse;

import java.util.List;

/**
 * 获取信任设备列表应答
 */
public interface GetTrustDeviceListListener {
    void success(List<GetTrustDeviceResponse.DataBean> response);

    void error(String code, String errorMessage);
}

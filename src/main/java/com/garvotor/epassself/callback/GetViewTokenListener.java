/*
 * Callback that receives the session entries of a view-token response through getSessions, or an
 * error code and message.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.ViewTokenResponse;

import java.util.List;

/**
 * 获取viewtoken构建认证sessionId应答
 */
public interface GetViewTokenListener {
    void getSessions(List<ViewTokenResponse.SessionListBean> sessions);

    void error(String code, String errorMessage);
}

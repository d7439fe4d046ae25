package com.garvotor.epassself.bean;

/**
 * 注销会话 返回bean; the answer carries nothing that the SDK reads.
 */
public class LogoutSessionResponse {
}

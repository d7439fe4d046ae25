/*
 * Models the reply to a session-token listing as a list of SessionListBean entries. Each entry
 * describes one session with its creation, expiry and last-activity times, its device, host name,
 * login IP and area, its token key and source, and its user ID. Every value is a string, including
 * the times, so sorting or comparing sessions by time needs parsing first.
 */
package com.garvotor.epassself.bean;

import java.util.List;

/**
 * 会话令牌查询 返回bean
 */
public class ViewTokenResponse {

    /**
     * Null until it is set, so callers must handle a missing list as well as an empty one. The
     * getter and setter share the same list reference and make no copy, so a change made through
     * either one shows in both.
     */
    public List<SessionListBean> sessionList;

    public List<SessionListBean> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<SessionListBean> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Static, so entries can be created on their own without an enclosing ViewTokenResponse.
     */
    public static class SessionListBean {

        public String createDateTime;//创建时间
        public String device;//登录设备
        /**
         * Stored as a raw string. Nothing here parses it or compares it with the current time, so
         * an entry past this time still appears in the list.
         */
        public String expireDateTime;//会话超时时间
        public String hostName;//登录主机名
        public String lastActiveTime;//最后活动时间
        public String loginIp;//登录ip地址
        public String loginIpArea;//登录ip地址归属地
        /**
         * Stored as given, and the bean does not check that keys are unique across the list, so
         * any duplicates in the source remain.
         */
        public String tokenKey;//会话令牌key
        public String tokenSource;//会话令牌生成来源
        public String userId;//用户Id

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getExpireDateTime() {
            return expireDateTime;
        }

        public void setExpireDateTime(String expireDateTime) {
            this.expireDateTime = expireDateTime;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(String lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public void setLoginIp(String loginIp) {
            this.loginIp = loginIp;
        }

        public String getLoginIpArea() {
            return loginIpArea;
        }

        public void setLoginIpArea(String loginIpArea) {
            this.loginIpArea = loginIpArea;
        }

        public String getTokenKey() {
            return tokenKey;
        }

        public void setTokenKey(String tokenKey) {
            this.tokenKey = tokenKey;
        }

        public String getTokenSource() {
            return tokenSource;
        }

        public void setTokenSource(String tokenSource) {
            this.tokenSource = tokenSource;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Prints every field, including loginIp and tokenKey, so the full session key appears
         * wherever this string is logged.
         */
        @Override
        public String toString() {
            return "SessionListBean{" +
                    "createDateTime='" + createDateTime + '\'' +
                    ", device='" + device + '\'' +
                    ", expireDateTime='" + expireDateTime + '\'' +
                    ", hostName='" + hostName + '\'' +
                    ", lastActiveTime='" + lastActiveTime + '\'' +
                    ", loginIp='" + loginIp + '\'' +
                    ", loginIpArea='" + loginIpArea + '\'' +
                    ", tokenKey='" + tokenKey + '\'' +
                    ", tokenSource='" + tokenSource + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}

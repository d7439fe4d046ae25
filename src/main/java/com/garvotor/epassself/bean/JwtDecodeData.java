/*
 * Holds the fields decoded from the stored JWT, all kept as strings, including the time values iat
 * and updt, so callers must parse those before doing any arithmetic. The SDK's logout reads
 * getEptoken() from this bean and passes that value as the token of the session to log off.
 */
package com.garvotor.epassself.bean;

import android.support.annotation.NonNull;

/**
 * jwt解析bean
 */
public class JwtDecodeData {

    public String eptoken;//CAS 票证授予单(TGT)的值或服务票据(ST)的值
    public String appid;
    public String subtoken;
    public String userid;//用户ID
    public String iat;//生成token时间
    public String updt;//更新时间

    /**
     * Returns null when the field was never set, and logout then forwards that null exactly as it
     * does when no JWT was parsed at all.
     */
    public String getEptoken() {
        return eptoken;
    }

    public void setEptoken(String eptoken) {
        this.eptoken = eptoken;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSubtoken() {
        return subtoken;
    }

    public void setSubtoken(String subtoken) {
        this.subtoken = subtoken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIat() {
        return iat;
    }

    public void setIat(String iat) {
        this.iat = iat;
    }

    public String getUpdt() {
        return updt;
    }

    public void setUpdt(String updt) {
        this.updt = updt;
    }


    /**
     * The NonNull mark holds because string concatenation always yields a string, even when every
     * field is null.
     */
    @NonNull
    @Override
    public String toString() {
        return "JwtDecodeData{" +
                "eptoken='" + eptoken + '\'' +
                ", appid='" + appid + '\'' +
                ", subtoken='" + subtoken + '\'' +
                ", userid='" + userid + '\'' +
                ", iat='" + iat + '\'' +
                ", updt='" + updt + '\'' +
                '}';
    }
}

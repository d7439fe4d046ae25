package com.garvotor.epassself.api;

import android.content.Context;

import com.garvotor.epassself.bean.JwtDecodeData;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import java.util.List;

import self.EpassSelfManager;

/**
 * 用户自服务 sdk api
 */
public class EpassSelfSDK {

    /**
     * One shared instance serves every caller; the class holds no state of its own, so sharing it
     * adds no coupling between callers.
     */
    public final static EpassSelfSDK eaccount = new EpassSelfSDK();

    /**
     * Returns the same shared instance on every call rather than building a new object, despite
     * the name.
     */
    public static EpassSelfSDK Builder() {
        return eaccount;
    }

    /**
     * 列举所有可用会话令牌
     */
    public void getViewTokens(Context context ,GetViewTokenListener getViewTokenListener) {
        // Every method here forwards to EpassSelfManager.getInstance(); results arrive only
        // through the listener, never as a return value.
        EpassSelfManager.getInstance().getViewTokens(context,getViewTokenListener);
    }

    /**
     * 注销会话令牌
     * @param context
     * @param tokenKey
     * @param commonResultListener
     */
    public void logoutSession(Context context, String tokenKey,CommonResultListener commonResultListener) {
        // The tokenKey is passed through unchanged, so it must be a key the session list reported,
        // such as SessionListBean.tokenKey.
        EpassSelfManager.getInstance().logOffSession(context,tokenKey,commonResultListener);
    }

    /**
     * 注销当前会话令牌
     * @param context
     * @param commonResultListener
     */
    public void logout(Context context,CommonResultListener commonResultListener) {
        // With no stored JWT the manager answers NoJwt through the listener.
        JwtDecodeData jwtDecodeData = EpassSelfManager.getInstance().parseJwt(context);
        // The current session is identified by the eptoken taken from the decoded JWT, not by
        // a tokenKey from the session list.
        EpassSelfManager.getInstance().logOffSession(context,jwtDecodeData == null ? null : jwtDecodeData.getEptoken(),commonResultListener);
    }

    /**
     * 获取用户可用认证方式
     */
    public void getAuthStatus(Context context,GetAuthTypeStatusListener getAuthTypeStatusListener) {
        EpassSelfManager.getInstance().getAuthStatus(context,getAuthTypeStatusListener);
    }

    /**
     * 获取用户互信设备列表
     * @param context
     * @param userLoginId 用户登录ID
     * @param tgt Web环境生成的TGT
     */
    public void getTrustDevices(Context context,String userLoginId,String tgt,GetTrustDeviceListListener getTrustDeviceListListener) {
        // The tgt comes from the web environment; this layer passes it through without checking
        // it.
        EpassSelfManager.getInstance().getTrustDeviceList(context,userLoginId,tgt,getTrustDeviceListListener);
    }

    /**
     * 用户修改互信设备备注
     * @param context
     * @param deviceId
     * @param deviceRemark
     */
    public void modifyTrustDeviceRemark(Context context,String deviceId,String deviceRemark,CommonResultListener commonResultListener) {
        EpassSelfManager.getInstance().modifyDeviceRemark(context,deviceId,deviceRemark,commonResultListener);
    }

    /**
     * 注销长期设备互信证明
     * @param context
     * @param mac
     * @param commonResultListener
     */
    public void deleteTrustDevice(Context context,String mac,CommonResultListener commonResultListener) {
        // Only long-term trust is removed here, because the kind is fixed to "long_term"; other
        // kinds cannot be deleted through this method.
        EpassSelfManager.getInstance().deleteTrustDevice(context,mac,"long_term",commonResultListener);
    }

    /**
     * 获取用户登录数据.
     * @param context
     * @param getUserInfoListener
     */
    public void getUserInfo(Context context,int isForceRefresh,GetUserInfoListener getUserInfoListener) {
        // isForceRefresh is an int flag passed through as is; its accepted values are set by the
        // manager.
        EpassSelfManager.getInstance().getUserInfo(context, isForceRefresh, getUserInfoListener);
    }

    /**
     * 用户主动修改密码
     * @param context
     * @param oldPassword
     * @param newPassword
     */
    public void modifyPassword(Context context,String oldPassword,String newPassword,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().modifyPassword(context,oldPassword,newPassword,commonResultListener);
    }

    /**
     * 修改手势密码
     * @param context
     * @param oldGestureData
     * @param gestureData
     */
    public void modifyGesturePassword(Context context,String oldGestureData,String gestureData,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().modifyGesturePassword(context,oldGestureData,gestureData,commonResultListener);
    }

    /**
     * 保存手势密码
     * @param context
     * @param gestureData
     */
    public void saveGesturePassword(Context context,String gestureData,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().saveGesturePassword(context,gestureData,commonResultListener);
    }



    /**
     * 注册声纹
     * @param context
     * @param sampleData
     * @param phraseIds
     * @param commonResultListener
     */
    public void addVoice(Context context,List<String> sampleData,List<String> phraseIds,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().addVoiceInfo(context,sampleData,phraseIds,commonResultListener);
    }

    /**
     * 删除声纹
     * @param context
     * @param commonResultListener
     */
    public void deleteVoice(Context context,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().deleteVoiceInfo(context,commonResultListener);
    }

    /**
     * 注册人脸
     * @param context
     * @param imageData
     * @param commonResultListener
     */
    public void addFace(Context context,List<String> imageData,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().addFaceInfo(context,imageData,commonResultListener);
    }

    /**
     * 删除人脸
     * @param context
     * @param commonResultListener
     */
    public void deleteFace(Context context,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().deleteFaceInfo(context,commonResultListener);
    }

    /**
     * 删除手势密码
     * @param context
     * @param gestureData
     * @param commonResultListener
     */
    public void deleteGesturePassword(Context context,String gestureData,CommonResultListener commonResultListener){
        // The SDK name says delete, but the manager call is removeGesturePassword; gestureData is
        // passed so the existing gesture can be checked.
        EpassSelfManager.getInstance().removeGesturePassword(context,gestureData,commonResultListener);
    }

    /**
     * 发送忘记密码用的验证码
     * @param context
     * @param phone 手机号
     * @param commonResultListener
     */

    public void sendVerCodeForForgotPWD(Context context,String phone,CommonResultListener commonResultListener){
        EpassSelfManager.getInstance().sendVerificationCode(context,phone,commonResultListener);

    }

    /**
     * 通过手机验证码修改账户密码（忘记密码）
     * @param context
     * @param smsCode 短信验证码
     * @param phone 手机号
     * @param staticPassword 静态密码
     * @param commonResultListener
     */

    public void updatePwdByVerCode(Context context,String smsCode,String phone, String staticPassword,CommonResultListener commonResultListener){
        // This flow takes no old password; the SMS code and phone stand in for it, so a code must
        // first be requested through sendVerCodeForForgotPWD.
        EpassSelfManager.getInstance().updatePasswordByVerificationCode(context,phone,smsCode,staticPassword,commonResultListener);

    }

    /**
     * 获取用户登录名 根据passkey(密文字符串)
     * @param context
     * @param encryptedString 密文字符串
     */

    public void getUserNameByEncryptString(Context context, String encryptedString, final GetUserInfoListener listener){
        // The encrypted passkey is forwarded untouched, and the resolved name comes back through
        // the same listener type as getUserInfo.
        EpassSelfManager.getInstance().getUserName(context,encryptedString,listener);
    }
}

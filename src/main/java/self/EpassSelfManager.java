package self;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.api.EpassUtils;
import com.garvotor.epassbase.bean.BaseEncryptObserver;
import com.garvotor.epassbase.bean.BaseObserver;
import com.garvotor.epassbase.bean.EncrypteData;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epassself.bean.AddFaceData;
import com.garvotor.epassself.bean.AddVoiceData;
import com.garvotor.epassself.bean.DeleteFaceData;
import com.garvotor.epassself.bean.DeleteGesturePasswordData;
import com.garvotor.epassself.bean.DeleteTrushDeviceData;
import com.garvotor.epassself.bean.DeleteVoiceData;
import com.garvotor.epassself.bean.GetAuthStatusResponse;
import com.garvotor.epassself.bean.GetTrustDeviceList;
import com.garvotor.epassself.bean.GetTrustDeviceResponse;
import com.garvotor.epassself.bean.GetUserInfoData;
import com.garvotor.epassself.bean.GetUserNameByEncryptData;
import com.garvotor.epassself.bean.JwtDecodeData;
import com.garvotor.epassself.bean.LogoutSessionData;
import com.garvotor.epassself.bean.LogoutSessionResponse;
import com.garvotor.epassself.bean.ModifyDeviceRemarkData;
import com.garvotor.epassself.bean.ModifyGestureData;
import com.garvotor.epassself.bean.ModifyPasswordData;
import com.garvotor.epassself.bean.SaveGesturePasswordData;
import com.garvotor.epassself.bean.SendVerCodeByForgotPwdData;
import com.garvotor.epassself.bean.UpdatePwdByVerCodeData;
import com.garvotor.epassself.bean.ViewTokenResponse;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：EpassSelf的SDK调用实现类<br/>
 */
public class EpassSelfManager {
    /**
     * SDK 内部Post请求的回调
     */
    private interface ApiCallback {
        /**
         * Called from postRequest's observer with the server response; the handlers here either
         * ignore it or read it through response.toString(), parsing that text with fastjson when a
         * typed result is needed.
         */
        void onSuccess(Object response);
        /**
         * Receives either the server's code and message, or, for transport failures, the
         * throwable's message in both arguments, which is null when the throwable carries no
         * message.
         */
        void onError(String errorCode, String errorMsg);
    }

    /**
     * Created eagerly when the class loads; the class has no instance fields, so all state the
     * methods share lives in SPUtils preferences reached through the Context argument.
     */
    public static final EpassSelfManager instance = new EpassSelfManager();

    /**
     * Returns the same object as the public instance field, so callers may use either.
     */
    public static EpassSelfManager getInstance() {
        return instance;
    }

    /**
     * 解析JWT的内容部分，并做了一次Base64解码
     *
     * @return 为空说明木有解析到
     */
    @Nullable
    public JwtDecodeData parseJwt(Context context) {
        // The empty-string default makes a missing entry and a stored empty value look the same,
        // and both count as not logged in.
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            return null;
        }
        else{
            // String.split takes a regular expression, so the dot is escaped; a token shaped
            // "aaa.bbb.ccc" splits into three parts, and index 1 ("bbb") is the payload segment.
            String[] jwtParts = jwt.split("\\.");
            // JWT segments use the URL-safe Base64 alphabet ('-' and '_' instead of '+' and '/'),
            // so the URL_SAFE flag is needed to decode the payload.
            byte[] bytes = Base64.decode(jwtParts[1], Base64.URL_SAFE);
            // The decoded bytes become text in the platform default charset before the JSON parse.
            String body = new String(bytes);
            // fastjson maps the payload's fields onto JwtDecodeData; other methods here read its
            // user id and eptoken.
            return JSON.parseObject(body, JwtDecodeData.class);
        }
    }

    /**
     * 接口功能：查询应用下所有连接会话<br/>
     * url地址：/epass-api/api/v3/session/viewTokenDetail<br/>
     */
    public void getViewTokens(final Context context, final GetViewTokenListener listener) {
        // With no stored JWT the listener receives error code "NoJwt" at once, and no request is
        // built or sent; the other guarded methods follow the same pattern.
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The endpoint takes no parameters, so an empty Object is sent as the request body.
        Object data = new Object();
        // Set true before dispatch and back to false in both onSuccess and onError below. It is
        // one shared preference, not one per request, so when calls overlap, the first to finish
        // clears it while the others are still pending.
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/session/viewTokenDetail", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only the session list reaches the listener; if parsing yields null, the listener
                // is skipped but the flag is still cleared.
                ViewTokenResponse viewTokenResponse = JSON.parseObject(response.toString(), ViewTokenResponse.class);
                if(viewTokenResponse != null && listener != null){
                    listener.getSessions(viewTokenResponse.getSessionList());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The server or transport error is passed on unchanged before the flag reset.
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：注销会话<br/>
     * url地址：/epass-api/api/v3/session/logOffSession<br/>
     */
    public void logOffSession(final Context context, final String token, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }
        // The decoded payload supplies the user id for the request body and the eptoken that
        // onSuccess compares with the token being ended.
        final JwtDecodeData jwtDecodeData = parseJwt(context);
        if(jwtDecodeData == null){
            return;
        }

        // The body pairs the logged-in user's id from the JWT with the session token to end.
        LogoutSessionData data = new LogoutSessionData(jwtDecodeData.getUserid(), token);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/session/logOffSession", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                LogoutSessionResponse logoutSessionResponse = JSON.parseObject(response.toString(), LogoutSessionResponse.class);
                // Local login data is cleared before listener.success runs, so a listener reacting
                // to its own logout already sees the cleared state; ending any other session
                // leaves local data untouched.
                if(token.equals(jwtDecodeData.getEptoken())){
                    //如果是注销的自己，则需要清除内部用户数据
                    LogUtil.getInstance().d("如果是注销的自己，则需要清除内部用户数据");
                    // Only this branch clears local data, and only after the server has confirmed
                    // the logout.
                    EpassUtils.get().clearUserInfo(context);
                }
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：查询用户各认证方式的状态<br/>
     * url地址：/epass-api/api/v3/user/authinfo/viewStatus<br/>
     */
    public void getAuthStatus(final Context context, final GetAuthTypeStatusListener listener) {
        // No stored-JWT check precedes this request, so it is sent whatever the local login state,
        // and any rejection arrives through onError.
        Object data = new Object();
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/user/authinfo/viewStatus", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                GetAuthStatusResponse authStatusResponse = JSON.parseObject(response.toString(), GetAuthStatusResponse.class);
                if(listener != null){
                    // The three flags are passed in voice, face, gesture order, matching the
                    // listener's parameters.
                    listener.success(authStatusResponse.isVoice(),authStatusResponse.isFace(),authStatusResponse.isGesture());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：查询用户的信任设备列表<br/>
     * url地址：/epass-api/api/v3/outDevice/list<br/>
     */
    public void getTrustDeviceList(final Context context,String userid, String deviceType, final GetTrustDeviceListListener listener) {
        // Delegates with "" as the device id, so the request carries an empty device-id field
        // alongside the user id and device type.
        getTrustDeviceListByDevice(context,"", userid,deviceType,listener);
    }

    /**
     * Both entry points share this JWT guard and request path; this one also fills the device-id
     * field.
     */
    public void getTrustDeviceListByDevice(final Context context,String deviceid,String userid, String deviceType, final GetTrustDeviceListListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The constructor takes device id, user id and device type, in that order.
        GetTrustDeviceList data = new GetTrustDeviceList(deviceid,userid,deviceType);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/outDevice/list", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                GetTrustDeviceResponse trustDeviceResponse = JSON.parseObject(response.toString(), GetTrustDeviceResponse.class);
                if(listener != null){
                    // A response without a data list is reported as a new empty list, so success
                    // never hands this listener null.
                    listener.success(trustDeviceResponse.getData() != null ? trustDeviceResponse.getData() : new ArrayList<GetTrustDeviceResponse.DataBean>());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：修改设备备注名字<br/>
     * url地址：/epass-api/api/v3/outDevice/update<br/>
     */
    public void modifyDeviceRemark(final Context context,String deviceid,String remark, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The body holds only the device id and its new remark; the JWT is checked for presence
        // but not decoded here.
        ModifyDeviceRemarkData data = new ModifyDeviceRemarkData(deviceid, remark);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/outDevice/update", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：删除信任设备<br/>
     * url地址：/epass-api/api/v3/outDevice/delete<br/>
     */
    public void deleteTrustDevice(final Context context,String deviceid, String userid,final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Besides the device to delete and its user id, the body carries this device's own id,
        // taken from the base SDK.
        DeleteTrushDeviceData data = new DeleteTrushDeviceData(deviceid, userid, EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/outDevice/delete", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：获取用户信息<br/>
     * url地址：/epass-api/api/v3/user/userInfo<br/>
     */
    public void getUserInfo(final Context context, int userType, final GetUserInfoListener listener) {
        // No JWT guard here; userType goes straight into the request body.
        GetUserInfoData data = new GetUserInfoData(userType);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/user/userInfo", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    // The raw response text is passed on unparsed, leaving its interpretation to
                    // the listener.
                    listener.success(response.toString());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：修改登录密码<br/>
     * url地址：/epass-api/api/v3/user/userPwdUpdate<br/>
     */
    public void modifyPassword(final Context context, String oldPasswd, String newPasswd, final CommonResultListener listener) {

        // The constructor takes the new password first and the old one second, the reverse of this
        // method's parameter order.
        ModifyPasswordData data = new ModifyPasswordData(newPasswd, oldPasswd);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/user/userPwdUpdate", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：修改手势密码<br/>
     * url地址：/epass-api/api/v3/user/authinfo/updateGesturePassword<br/>
     */
    public void modifyGesturePassword(final Context context, String oldPasswd, String newPasswd, final CommonResultListener listener) {
        // The stored global auth type chooses the path: empty or "global_auth_type_online" sends
        // the change to the server; any other value uses the local offline store below.
        String authType = (String)SPUtils.get(context, "bambooclound_global_auth_type", "");
        if("".equals(authType) || "global_auth_type_online".equals(authType)) {
            //在线了
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }

            // Unlike ModifyPasswordData, this constructor takes the old gesture first, the same
            // order as the parameters.
            ModifyGestureData data = new ModifyGestureData(oldPasswd, newPasswd);
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            postRequest(context, data, "/epass-api/api/v3/user/authinfo/updateGesturePassword", new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (listener != null) {
                        listener.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.error(errorCode, errorMsg);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }
        else{
            // Offline gestures are stored under the offline user name joined to
            // "bambooclound_global_auth_type"; for the user name "u1" the key is
            // "u1bambooclound_global_auth_type". An empty stored value means no gesture is set.
            String userName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            // Read before the user name is checked; the value is only used once the name is known
            // to be non-empty.
            String pwdSetting = (String) SPUtils.get(context, userName+"bambooclound_global_auth_type", "");
            if ("".equals(userName)) {
                if(listener != null)
                    listener.error("-1", "没有设置离线用户名");
            }
            else{
                // Changing a gesture requires one to exist; saveGesturePassword creates the first
                // one.
                if(pwdSetting.equals("")) {
                    if(listener != null)
                        listener.error("-1", "没有设置过手势密码");
                }
                else if(pwdSetting.equals(oldPasswd)){
                    // Only an exact string match with the stored gesture allows the overwrite:
                    // with "1234" stored, old "1234" and new "5678", the key then holds "5678" and
                    // success is called; any other old value leaves the store unchanged and
                    // reports an error.
                    SPUtils.put(context, userName+"bambooclound_global_auth_type", newPasswd);
                    if(listener != null)
                        listener.success();
                }
                else{
                    if(listener != null)
                        listener.error("-1", "旧手势密码和检验密码不一致");
                }
            }
        }
    }

    /**
     * 接口功能：新增手势密码<br/>
     * url地址：/epass-api/api/v3/user/authinfo/saveGesturePassword<br/>
     */
    public void saveGesturePassword(final Context context, String passwd, final CommonResultListener listener) {
        // Uses the same online/offline choice as modifyGesturePassword; the auth type is logged to
        // show which path was taken.
        String authType = (String)SPUtils.get(context, "bambooclound_global_auth_type", "");
        LogUtil.getInstance().d("saveGesturePassword authType:" + authType);
        if("".equals(authType) || "global_auth_type_online".equals(authType)) {
            //在线了
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            // The user id from the JWT payload goes into the body together with the new gesture.
            JwtDecodeData jwtDecodeData = parseJwt(context);
            if (jwtDecodeData == null) {
                return;
            }

            SaveGesturePasswordData data = new SaveGesturePasswordData(passwd, jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            postRequest(context, data, "/epass-api/api/v3/user/authinfo/saveGesturePassword", new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (listener != null) {
                        listener.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.error(errorCode, errorMsg);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }
        else{
            // Uses the same per-user key as the other gesture methods, so all three see one stored
            // value.
            String userName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            String pwdSetting = (String) SPUtils.get(context, userName+"bambooclound_global_auth_type", "");
            if ("".equals(userName)) {
                if(listener != null)
                    listener.error("-1", "没有设置离线用户名");
            }
            else if(!pwdSetting.equals("")) {
                if(listener != null)
                    listener.error("-1", "已经含有手势密码，无法新增");
            }
            else{
                // Stored exactly as given, so later modify and remove calls must supply the
                // identical string.
                SPUtils.put(context, userName+"bambooclound_global_auth_type", passwd);
                if(listener != null)
                    listener.success();
            }
        }
    }

    /**
     * 接口功能：录制语音数据<br/>
     * url地址：/epass-api/api/v3/userInfo/voiceInfoAdd<br/>
     */
    public void addVoiceInfo(final Context context, List<String> voices, List<String> voiceNames, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        List<AddVoiceData.DatasBean> dataBeanList = new ArrayList<>();
        // The lists are paired by index, voices.get(i) with voiceNames.get(i), so voiceNames needs
        // at least as many entries as voices; surplus names are ignored, and an empty voices list
        // sends a request with no entries.
        for( int i = 0; i< voices.size(); i++){
            dataBeanList.add(new AddVoiceData.DatasBean(voiceNames.get(i), voices.get(i)));
        }

        // The device id from the base SDK is sent with the voice entries.
        AddVoiceData data = new AddVoiceData(EpassBaseSDK.Builder().getDeviceID(context), dataBeanList);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/userInfo/voiceInfoAdd", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：删除语音数据<br/>
     * url地址：/epass-api/api/v3/userInfo/voiceInfoDelete<br/>
     */
    public void deleteVoiceInfo(final Context context, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Only the device id is sent; the body names no individual voice entry.
        DeleteVoiceData data = new DeleteVoiceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/userInfo/voiceInfoDelete", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：录入人脸门禁信息<br/>
     * url地址：/epass-api/api/v3/userInfo/faceInfoAdd<br/>
     */
    public void addFaceInfo(final Context context, List<String> faces, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        List<AddFaceData.DatasBean> dataBeanList = new ArrayList<>();
        // One bean per face string, in input order; an empty list still sends a request with no
        // entries.
        for(String face : faces){
            dataBeanList.add(new AddFaceData.DatasBean(face));
        }

        // As with voice data, the device id from the base SDK goes with the face entries.
        AddFaceData data = new AddFaceData(EpassBaseSDK.Builder().getDeviceID(context), dataBeanList);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/userInfo/faceInfoAdd", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：删除人脸门禁<br/>
     * url地址：/epass-api/api/v3/userInfo/faceInfoDelete<br/>
     */
    public void deleteFaceInfo(final Context context, final CommonResultListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Only the device id is sent, as in deleteVoiceInfo.
        DeleteFaceData data = new DeleteFaceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/userInfo/faceInfoDelete", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：忘记登录密码，发送短信验证码到指定的手机上<br/>
     * url地址：/epass-api/api/v3/user/sendVerificationCode<br/>
     */
    public void sendVerificationCode(final Context context, String mobile, final CommonResultListener listener) {

        // The mobile number is sent with a fixed template name; there is no JWT guard, so this can
        // be called while logged out.
        SendVerCodeByForgotPwdData data = new SendVerCodeByForgotPwdData(mobile, "sms.send.resetpwd.template");
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/user/sendVerificationCode", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：使用短信验证码修改密码<br/>
     * url地址：/epass-api/api/v3/user/userPwdUpdateByVerificationCode<br/>
     */
    public void updatePasswordByVerificationCode(final Context context, String mobile,String verCode, String newPasswd, final CommonResultListener listener) {

        // No JWT guard either: the mobile number, the received code and the new password are
        // enough for this request.
        UpdatePwdByVerCodeData data = new UpdatePwdByVerCodeData(mobile,verCode,newPasswd);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/user/userPwdUpdateByVerificationCode", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 接口功能：移除手势密码数据<br/>
     * url地址：/epass-api/api/v3/user/authinfo/removeGesturePassword<br/>
     */
    public void removeGesturePassword(final Context context, String gesture, final CommonResultListener listener) {
        // Same online/offline choice as the other gesture methods.
        String authType = (String)SPUtils.get(context, "bambooclound_global_auth_type", "");
        if("".equals(authType) || "global_auth_type_online".equals(authType)){
            //在线了
            String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
            if("".equals(jwt)){
                listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            JwtDecodeData jwtDecodeData = parseJwt(context);
            if(jwtDecodeData == null){
                return;
            }

            // The body pairs the gesture being removed with the user id from the JWT payload.
            DeleteGesturePasswordData data = new DeleteGesturePasswordData(gesture,jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            postRequest(context, data, "/epass-api/api/v3/user/authinfo/removeGesturePassword", new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(listener != null){
                        listener.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if(listener != null){
                        listener.error(errorCode, errorMsg);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }
        else{
            String userName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            if ("".equals(userName)) {
                if(listener != null)
                    listener.error("-1", "目前还未设置离线用户名");
            }
            else if(!SPUtils.get(context, userName+"bambooclound_global_auth_type", "").equals(gesture)){
                if(listener != null)
                    listener.error("-1", "手势密码和检验密码不一致");
            }
            else{
                // Writing "" returns the key to the unset state that saveGesturePassword checks
                // for, so a new gesture can be saved afterwards.
                SPUtils.put(context, userName+"bambooclound_global_auth_type", "");
                if(listener != null)
                    listener.success();
            }
        }
    }


    /**
     * 接口功能：根据加密数据获取用户名<br/>
     * url地址：/epass-api/api/v3/getUserName<br/>
     */
    public void getUserName(final Context context, String encrypt, final GetUserInfoListener listener) {
        String jwt = (String)SPUtils.get(context, "bambooclound_jwt", "");
        if("".equals(jwt)){
            listener.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The caller's encrypted string is sent as given, together with this device's id; the name
        // comes back as raw response text.
        GetUserNameByEncryptData data = new GetUserNameByEncryptData(EpassBaseSDK.Builder().getDeviceID(context), encrypt);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        postRequest(context, data, "/epass-api/api/v3/getUserName", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if(listener != null){
                    listener.success(response.toString());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(listener != null){
                    listener.error(errorCode, errorMsg);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * This is the single transport for every request above. The bean of any type T is sent either
     * as it is or as encrypted JSON, and each outcome is translated into exactly one ApiCallback
     * call.
     */
    public final <T> void postRequest(Context context, T data, String url, final ApiCallback callback){
        // The encryption setting is read on every call, so a change takes effect from the next
        // request onward.
        boolean isEncrypt = SPUtils.isEncrytContent(context);
        UrlPostService urlPostService = EpassBaseSDK.Builder().getAPi(context, UrlPostService.class);
        // One observable and one observer are chosen per mode below and subscribed together at the
        // end; as a result every ApiCallback and listener call in this class, including the flag
        // resets, runs on the Android main thread.
        Observable observable;
        Observer observer;
        if (isEncrypt) {
            // Encrypted path: the bean is serialized to JSON with fastjson, encrypted with the key
            // stored under "bambooclound_key_encrypt", and wrapped in EncrypteData, so only the
            // ciphertext is handed to the service.
            String requestJson = JSON.toJSONString(data);
            String key = (String) SPUtils.get(context, "bambooclound_key_encrypt", "");
            String content = EpassBaseSDK.Builder().encryt(requestJson, key);
            EncrypteData encrypteData = new EncrypteData(content);
            observable = urlPostService.postForEncryptedData(url, encrypteData);
            // Both observer variants route results to the callback the same way; only the base
            // observer class and the service method differ between modes.
            observer = new BaseEncryptObserver(context) {
                @Override
                public void onSuccess(Object response) {
                    // Successful responses are logged at info level before being passed on.
                    LogUtil.getInstance().i("请求成功：" + response);
                    callback.onSuccess(response);
                }

                @Override
                public void onCodeError(String code, String message, Object response) {
                    LogUtil.getInstance().d("请求失败：" + code);
                    // A response carrying a server error code goes to onError with that code and
                    // message; the response object itself is dropped.
                    callback.onError(code, message);
                }

                @Override
                public void onFailure(Throwable e, boolean isNetWorkError) {
                    // The base class's failure handling runs first; then the callback receives the
                    // throwable's message as both the error code and the error message.
                    super.onFailure(e, isNetWorkError);
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        }
        else{
            // Plain path: the bean is passed unchanged to the service, which serializes it.
            observable = urlPostService.postForBaseResponse(url, data);

            // Same three outcome routes as the encrypted observer above.
            observer = new BaseObserver<Object>(context) {
                @Override
                public void onSuccess(Object response) {
                    LogUtil.getInstance().i("请求成功：" + response);
                    callback.onSuccess(response);
                }

                @Override
                public void onCodeError(String code, String message, Object response) {
                    LogUtil.getInstance().d("请求失败：" + code);
                    // As in the encrypted path, only the code and message reach the callback.
                    callback.onError(code, message);
                }

                @Override
                public void onFailure(Throwable e, boolean isNetWorkError) {
                    super.onFailure(e, isNetWorkError);
                    // Same order as the encrypted path: base handling first, then the message
                    // passed as both arguments.
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        }
        //IO线程请求网络，主线程回调
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

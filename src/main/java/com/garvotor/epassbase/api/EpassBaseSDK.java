/*
 * Holds the base SDK's single shared instance, which makes a per-install id, builds Retrofit
 * services for the stored server and does the AES used on encrypted bodies. Every setting comes
 * from SPUtils when it is needed. getAPi reads the base URL once, when the service is built. Its
 * interceptor reads the JWT and the session flag again on each request, so changing those two
 * later affects services that were already built.
 */
package com.garvotor.epassbase.api;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.garvotor.epassbase.sp.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 基础 sdk api: the device id, the server's Retrofit services and the request encryption.
 */
public class EpassBaseSDK {
    private static final EpassBaseSDK instance = new EpassBaseSDK();

    public static EpassBaseSDK Builder() {
        return instance;
    }

    /**
     * A stable id of this install, made once and stored.
     */
    public String getDeviceID(Context context) {
        // An empty stored value means no id exists yet; the random UUID is then stored, so later
        // calls, in this process or a later one, return the same id.
        String deviceId = (String) SPUtils.get(context, "bambooclound_device_id", "");
        if ("".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtils.put(context, "bambooclound_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * A Retrofit service for the server at bambooclound_base_url; while
     * bambooclound_body_is_check_session is set, each request carries the stored JWT.
     */
    public <T> T getAPi(final Context context, Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            // The header is added only when the flag is true and the JWT is non-empty; with the
            // flag never stored, the default false leaves every request without Authorization.
            if ((Boolean) SPUtils.get(context, "bambooclound_body_is_check_session", false) && !"".equals(jwt)) {
                request = request.newBuilder().header("Authorization", jwt).build();
            }
            return chain.proceed(request);
        }).build();
        String baseUrl = (String) SPUtils.get(context, "bambooclound_base_url", "");
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * AES with the given key; the cipher text as Base64.
     */
    public String encryt(String content, String key) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decryt(String content, String key) {
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so they must number 16, 24
            // or 32. A key of any other length, like bad padding or a wrong key on decrypt, ends
            // in the IllegalArgumentException below.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES failed: " + e.getMessage(), e);
        }
    }
}

/*
 * Decrypts each encrypted answer with the key stored under bambooclound_key_encrypt and parses the
 * JSON into a BaseResponse. Code "0" passes the data to onSuccess, and any other code passes code,
 * message and data to onCodeError. A failed decrypt or parse and a stream error both end in
 * onFailure, which by default only logs; only an IOException is flagged as a network error.
 */
package com.garvotor.epassbase.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an encrypted answer: decrypts it with the key bambooclound_key_encrypt, then hands
 * its data on by the answer's code, as BaseObserver does.
 */
public abstract class BaseEncryptObserver implements Observer<EncrypteData> {
    private final Context context;

    public BaseEncryptObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Object response);

    public abstract void onCodeError(String code, String message, Object response);

    public void onFailure(Throwable e, boolean isNetWorkError) {
        LogUtil.getInstance().d("请求异常：" + e + (isNetWorkError ? " (网络错误)" : ""));
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(EncrypteData encrypteData) {
        BaseResponse<Object> response;
        // A wrong key, bad Base64 or bad JSON throws here; that is reported through onFailure as a
        // non-network error, and neither code callback runs.
        try {
            String key = (String) SPUtils.get(context, "bambooclound_key_encrypt", "");
            response = JSON.parseObject(EpassBaseSDK.Builder().decryt(encrypteData.content, key),
                    new TypeReference<BaseResponse<Object>>() {});
        } catch (RuntimeException e) {
            onFailure(e, false);
            return;
        }
        // Calling equals on the constant means a null code goes to onCodeError instead of
        // throwing.
        if (BaseResponse.SUCCESS_CODE.equals(response.code)) {
            onSuccess(response.data);
        } else {
            onCodeError(response.code, response.message, response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, e instanceof IOException);
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Routes each plain answer from a Retrofit RxJava stream by its code: the success code passes data
 * to onSuccess, and any other code, including null, passes code, message and data to onCodeError.
 * Stream errors go to onFailure, which by default logs them and flags an IOException as a network
 * error. The Context argument is not kept.
 */
package com.garvotor.epassbase.bean;

import android.content.Context;

import com.garvotor.epassbase.log.LogUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a plain answer: hands its data on by the answer's code.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    public BaseObserver(Context context) {
    }

    public abstract void onSuccess(T response);

    public abstract void onCodeError(String code, String message, T response);

    public void onFailure(Throwable e, boolean isNetWorkError) {
        LogUtil.getInstance().d("请求异常：" + e + (isNetWorkError ? " (网络错误)" : ""));
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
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

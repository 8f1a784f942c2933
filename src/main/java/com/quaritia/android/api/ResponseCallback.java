/*
 * Adapts an RxJava Action1 so each emitted response has its error code logged and is then passed
 * to the subclass's onSuccess, whatever that code is.
 */
package com.quaritia.android.api;

import android.util.Log;

import rx.functions.Action1;

public abstract class ResponseCallback<T extends BaseResponse> implements Action1 {

    @Override
    public void call(Object response) {
        // The cast checks against BaseResponse, so an emitted value of another type throws
        // ClassCastException here.
        handleResult((T) response);
    }

    public void handleResult(T response) {
        String code = response.errorCode;
        Log.e("error========>", String.valueOf(code));
        // non-zero codes get no separate handling; every response is passed on
        if (!"0".equals(code)) {
        }
        onSuccess(response);
    }

    public abstract void onSuccess(T response);
}

/*
 * Binds the reply handlers to the Class that RequestCall passes to Gson, since the generic T is
 * erased at runtime; mClass is package-private, so only the http package reads it.
 */
package com.eltator.gamesdk.net.http;

/**
 * Receives one reply on the main thread: onNext with the reply parsed into T, or onError with a
 * code (the HTTP status, or TwHttpUtils.ERROR_NETWORK / ERROR_PARSE), a message, the request url
 * and the sent params as JSON.
 */
public abstract class BaseCallback<T> {
    final Class<T> mClass;

    public BaseCallback(Class<T> clazz) {
        mClass = clazz;
    }

    public abstract void onError(int ret, String msg, String url, String params);

    public abstract void onNext(T t);
}

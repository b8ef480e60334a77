package com.raldenex.net.base;

/**
 * The answer of one call, delivered exactly once on the main thread: onSuccess with the envelope's
 * data when its code is SUCCESS, onErrCode for any other code, onFailure when no answer could be
 * had (no connection, an HTTP error, a body that is not an envelope of the expected data).
 */
public abstract class XCallback<T> {

    public static final String SUCCESS = "0";

    public abstract void onSuccess(T data);

    public abstract void onErrCode(String code, String msg, T data);

    public abstract void onFailure(String msg);
}

/*
 * Connects Retrofit's Call to XCallback. FACTORY claims only API methods declared to return RtCall
 * and wraps each Call together with its type argument. enqueue then runs the call, turns the
 * envelope's data into that type and posts exactly one outcome to the main thread through MAIN.
 */
package com.raldenex.net.retrofit2.adapter;

import android.os.Handler;
import android.os.Looper;

import com.raldenex.net.base.XCallback;
import com.raldenex.net.base.XResponse;
import com.raldenex.utils.json.GsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A call whose answer is the XResponse envelope; enqueue reads its data as T and reports to the
 * XCallback on the main thread. FACTORY lets Retrofit return RtCall&lt;T&gt; from API methods.
 */
public class RtCall<T> {

    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other adapters for methods with other return types.
            if (getRawType(returnType) != RtCall.class) {
                return null;
            }
            // For RtCall<List<User>> this is List<User>; the return type must carry its type
            // argument for this cast to hold.
            Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<XResponse, RtCall<?>>() {
                @Override
                public Type responseType() {
                    // The converter parses the body into the envelope, not into T; T is read later
                    // from its data field.
                    return XResponse.class;
                }

                @Override
                public RtCall<?> adapt(Call<XResponse> call) {
                    return new RtCall<>(call, dataType);
                }
            };
        }
    };

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call<XResponse> mCall;
    private final Type mDataType;

    RtCall(Call<XResponse> call, Type dataType) {
        mCall = call;
        mDataType = dataType;
    }

    public void enqueue(XCallback<T> callback) {
        mCall.enqueue(new Callback<XResponse>() {
            @Override
            public void onResponse(Call<XResponse> call, Response<XResponse> response) {
                XResponse body = response.body();
                // A non-2xx status or an empty body ends in onFailure with a message such as "HTTP
                // 500".
                if (!response.isSuccessful() || body == null) {
                    fail(callback, "HTTP " + response.code());
                    return;
                }
                T data;
                try {
                    // Data that does not match the expected type throws here and is reported as
                    // onFailure, so the envelope's code is never looked at.
                    data = GsonUtils.getInstance().fromJson(body.data, mDataType);
                } catch (RuntimeException e) {
                    fail(callback, e.getMessage());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code is compared as a string, so only "0" counts as success; a null
                        // code goes to onErrCode.
                        if (XCallback.SUCCESS.equals(body.code)) {
                            callback.onSuccess(data);
                        } else {
                            // Error answers still hand over the parsed data, since some carry a
                            // payload.
                            callback.onErrCode(body.code, body.msg, data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<XResponse> call, Throwable t) {
                // No connection, a cancelled call or an exception while parsing the body all end
                // here.
                fail(callback, t.getMessage());
            }
        });
    }

    /**
     * Failures are posted to the main thread too, like the answers, so callbacks can touch views.
     */
    private void fail(XCallback<T> callback, String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }
}

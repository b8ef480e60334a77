/*
 * Builds a new Retrofit instance on each proxy request, and all of them share one OkHttpClient
 * whose interceptor adds the bearer header. XConfig.baseUrl and apiVersion are read at each
 * request, so a change applies only to proxies made afterwards. Every proxy parses bodies with
 * Gson and can return RtCall through RtCall.FACTORY.
 */
package com.raldenex.net.base;

import com.raldenex.net.retrofit2.adapter.RtCall;
import com.raldenex.user.UserManager;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit proxies of the API interfaces against XConfig.baseUrl: post under the
 * XConfig.apiVersion prefix, postNormal and postJson at the base itself. Every call carries the
 * saved token as "Authorization: Bearer <access_token>" once there is one.
 */
public class XHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read for every request, so a sign-in or sign-out affects
                    // existing proxies too; an empty token sends no header.
                    String token = UserManager.getToken().access_token;
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    public static <T> T post(Class<T> api) {
        String base = XConfig.baseUrl;
        return create(api, TextUtils.isEmpty(XConfig.apiVersion) ? base : base + XConfig.apiVersion + "/");
    }

    public static <T> T postNormal(Class<T> api) {
        return create(api, XConfig.baseUrl);
    }

    public static <T> T postJson(Class<T> api) {
        return create(api, XConfig.baseUrl);
    }

    private static <T> T create(Class<T> api, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RtCall.FACTORY)
                .build()
                .create(api);
    }
}

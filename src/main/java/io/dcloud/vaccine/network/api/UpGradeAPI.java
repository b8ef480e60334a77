/*
 * Retrofit interface with one GET that returns the published versions as AppVersion objects.
 */
package io.dcloud.vaccine.network.api;

import com.raldenex.net.retrofit2.adapter.RtCall;

import java.util.List;

import io.dcloud.vaccine.bean.AppVersion;

import retrofit2.http.GET;

/**
 * The published app versions, newest first.
 */
public interface UpGradeAPI {

    @GET("api-vaccine/v1/appversion/list")
    RtCall<List<AppVersion>> upgrade();
}

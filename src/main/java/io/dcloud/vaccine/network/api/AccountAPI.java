package io.dcloud.vaccine.network.api;

import com.raldenex.net.base.XResponse;
import com.raldenex.net.retrofit2.adapter.RtCall;
import com.raldenex.user.TokenBean;
import com.raldenex.user.User;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Account endpoints. signin goes through XHttp.post, so it resolves under XConfig.apiVersion
 * ("api-uaa"); the others resolve under the base URL.
 */
public interface AccountAPI {

    @Multipart
    @POST("oauth/user/token")
    RtCall<TokenBean> signin(@Part("phone") RequestBody phone, @Part("password") RequestBody password);

    @GET("api-user/users/current")
    RtCall<User> getUserInfo(@QueryMap Map<String, Object> params);

    @POST("api-uaa/oauth/remove/token")
    RtCall<XResponse> logout();

    /**
     * Body: {"oldPassword": ..., "newPassword": ...}.
     */
    @POST("api-user/users/password")
    RtCall<XResponse> updatePassword(@Body RequestBody body);
}

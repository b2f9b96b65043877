/*
 * Declares login, friend-request and profile endpoints with each form field spelled out and the
 * paths written inline, returning raw ResponseBody Calls that the caller executes and parses.
 */
package com.lanranor.dongkang.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * @Description: Retrofit接口
 */
public interface RetrofitService {

    /**
     * The first argument is sent as userName and the second as password, whatever the parameter
     * names say.
     */
    @FormUrlEncoded
    @POST("loginV2.htm")
    Call<ResponseBody> loginV2(@Field("userName") String path, @Field("password") String token);

    @FormUrlEncoded
    @POST("thirdPartyLogin.htm")
    Call<ResponseBody> thirdPartyLogin(@Field("trueName3") String trueName3, @Field("userImg") String userImg,
                                       @Field("openId") String openId, @Field("from") String from);
    @FormUrlEncoded
    @POST("disposeFriendApplyV2.htm")
    Call<ResponseBody> disposeFriendApplyV2(@Field("type") String type,@Field("sendId") String sendId,@Field("keeperId") String keeperId,@Field("status") String status);

    @FormUrlEncoded
    @POST("getMyFaceV2.htm")
    Call<ResponseBody> getMyFaceV2(@Field("uid") long uid);
    @GET
    Call<ResponseBody> get(@Url String url);

    /**
     * The no-store header keeps OkHttp's disk cache from saving this login reply.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: no-store")
    @POST("loginV20.htm")
    Call<ResponseBody> getLoginV2(@Field("userName") String username, @Field("password") String pwd);

    /**
     * The argument is inserted without percent-encoding straight after loginV20.htm, so the caller
     * supplies any separator itself.
     */
    @Headers("Content-type:application/json")
    @GET("loginV20.htm{path}")
    Call<ResponseBody> getLoginV2(@Path(value = "path", encoded = true) String params);

}

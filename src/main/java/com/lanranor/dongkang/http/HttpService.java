/*
 * Declares the Retrofit endpoints the app calls, each path taken from an HttpUrl constant and
 * resolved against the base URL set in RetrofitHelper. Most are form-encoded POSTs: the field map
 * becomes the request body, and the Gson-parsed reply arrives as an RxJava Observable, ready for
 * HttpUtil.setSubscriber or HttpUtil.post. The two Call methods are run by the caller instead.
 */
package com.lanranor.dongkang.http;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.info.LastTimeInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.login.LoginBody;
import com.lanranor.dongkang.info.login.MyUserInfo;
import com.lanranor.dongkang.info.login.ThirdPartyInfo;
import com.lanranor.dongkang.info_new.group.HealthDataInfo;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.info_new.home.JrbbInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * @Description: Retrofit接口
 */
public interface HttpService {

    /**
     * Each map entry becomes one form field; Retrofit rejects null keys or values.
     */
    @FormUrlEncoded
    @POST(HttpUrl.loginV2)
    Observable<LoginBody> loginV2(@FieldMap Map<String, String> map);

    /**
     * Sends the map as a JSON object built by the Gson converter instead of form fields, against
     * the loginV20 path.
     */
    @Headers("Content-type:application/json")
    @POST(HttpUrl.loginV20)
    Observable<LoginBody> getLoginV2(@Body Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.thirdPartyLogin)
    Observable<ThirdPartyInfo> thirdPartyLogin(@FieldMap Map<String, String> map);

    /**
     * Object values are sent as their string form, so numbers can be put in the map directly.
     */
    @FormUrlEncoded
    @POST(HttpUrl.homeV8)
    Observable<HomeInfo> homeV8(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(HttpUrl.playTodayReport)
    Observable<PlayTodayReportInfo> playTodayReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST(HttpUrl.disposeFriendApplyV2)
    Observable<SimpleInfo> disposeFriendApplyV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.getMyFaceV2)
    Observable<MyUserInfo> getMyFaceV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.gztHomeV2)
    Observable<BannerInfo> bannerHomeV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.myFamilyHealthInfo)
    Observable<HealthDataInfo> myFamilyHealthInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.todayReportList)
    Observable<JrbbInfo> todayReportList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.teamList)
    Observable<HomeTeamInfo> teamList(@FieldMap Map<String, Object> map);

    /**
     * The reply is parsed into the generic BaseInfo wrapper with LastTimeInfo as its payload type.
     */
    @FormUrlEncoded
    @POST(HttpUrl.checkhardWare)
    Observable<BaseInfo<LastTimeInfo>> checkHardWare(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(HttpUrl.fenDaList)
    Observable<FendaListInfo> fenDaList(@FieldMap Map<String, Object> map);

    /**
     * The URL is given per call and replaces the base URL when absolute; the reply is parsed as
     * LoginBody.
     */
    @GET
    Call<LoginBody> get(@Url String url);

    @Headers("Content-type:application/json")
    @GET(HttpUrl.loginV21)
    Call<LoginBody> getLoginV2(@Path("path") String params);

}

/*
 * Retrofit interface of the server calls. XApi.get turns it into a cached proxy, and models reach
 * it through BaseModel. Each method returns an Observable that sends its request only when
 * subscribed, once per subscription, so every retry in BasePresenter.request sends it again. The
 * relative paths resolve against the base URL set in XApi.init. POST calls send the given
 * RequestBody as the body, while the live-room reads pass their arguments as query parameters.
 */
package com.dalmenex.http;

import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LoginBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The calls the pass-through models (LoginModel, CodeModel, LiveRoomModel) make.
 */
public interface ServiceManager {
    /**
     * All user calls share the LoginBean answer type. The caller builds the body, since a
     * RequestBody goes out without passing through the Gson converter.
     */
    @POST("base/user/GeeTestPhone")
    Observable<BaseObject<LoginBean>> getGeeTestPhone(@Body RequestBody body);

    @POST("base/user/Reg")
    Observable<BaseObject<LoginBean>> Reg(@Body RequestBody body);

    @POST("base/user/Login")
    Observable<BaseObject<LoginBean>> login(@Body RequestBody body);

    @POST("base/user/SmsLogin")
    Observable<BaseObject<LoginBean>> smsLogin(@Body RequestBody body);

    @POST("base/user/QuickLogin")
    Observable<BaseObject<LoginBean>> quickLogin(@Body RequestBody body);

    @POST("base/user/GeeTestPhoneLoginInvite")
    Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(@Body RequestBody body);

    @POST("base/sms/Send")
    Observable<BaseObject<LoginBean>> smsSend(@Body RequestBody body);

    /**
     * Every query value is a String; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("media/live/GetList")
    Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(@Query("category_id") String category_id,
                                                                   @Query("is_recommend") String is_recommend,
                                                                   @Query("latest_id") String latest_id,
                                                                   @Query("limit") String limit);

    @GET("media/live/GetInfo")
    Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(@Query("token") String token, @Query("id") String id);

    /**
     * The raw BaseObject leaves data untyped, so Gson reads any payload as generic maps and lists.
     */
    @POST("media/live/Quit")
    Observable<BaseObject> quitLiveRoom(@Query("token") String token, @Body RequestBody body);
}

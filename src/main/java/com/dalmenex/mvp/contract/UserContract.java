/*
 * Declares the signed-in user's profile requests: reading it, updating fields, changing the mobile
 * and resetting the password. Success and failure reach the view only through BaseView's
 * callbacks.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UserBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The signed-in user's profile, mobile and password. The views only read onSuccess/onFailure
 * codes.
 */
public interface UserContract {
    /**
     * Adds no callbacks of its own; every answer reaches the view through the callbacks it
     * inherits from BaseView.
     */
    interface View extends BaseView {
    }

    /**
     * In update, Retrofit leaves out a null argument, so passing null for a field keeps its value.
     * resetPassword is the only call here that sends a request body instead of queries.
     * updateMobile needs a code first obtained by an SMS request for the new number.
     */
    interface Model {
        //用户信息
        @GET("base/user/GetProfile")
        Observable<BaseObject<UserBean>> profile(@Query("token") String token);

        //修改资料: only the fields given change
        @POST("base/user/Update")
        Observable<BaseObject<Object>> update(@Query("token") String token,
                                              @Query("nickname") String nickname,
                                              @Query("avatar") String avatar,
                                              @Query("email") String email,
                                              @Query("realname") String realname);

        //修改手机号: the new mobile and the code base/sms/Send issued to it (type 2)
        @POST("base/user/UpdateMobile")
        Observable<BaseObject<Object>> updateMobile(@Query("token") String token,
                                                    @Query("mobile") String mobile,
                                                    @Query("code") String code);

        //重置密码: body mobile, code (SMS type 3), password
        @POST("base/user/ResetPassword")
        Observable<BaseObject<Object>> resetPassword(@Body RequestBody body);
    }
}
